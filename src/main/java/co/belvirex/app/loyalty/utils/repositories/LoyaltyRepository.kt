/*
 * Keeps the signed-in customer's loyalty state in flows: the account, whether it is ready, the
 * redeemed rewards and the reward applied to checkout. Sign-in, account creation and completed
 * checkouts trigger a background reload through checkAccount, and sign-out clears everything. A
 * generation counter, bumped on each clear, lets a load that started before a sign-out drop its
 * results. Redeeming spends points at the vendor, reloads the account and then applies the
 * reward's code to the checkout.
 */
package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.R
import co.belvirex.app.loyalty.utils.datasources.LoyaltyDataSourceInterface
import co.belvirex.app.loyalty.utils.exceptions.ApplyLoyaltyRewardException
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.loyalty.Reward
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.models.Loyalty
import co.belvirex.utilities.LogHelperInterface
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The signed-in customer's loyalty account at the store's loyalty vendor ([dataSource], chosen by the enabled
 * loyalty integration): points, redeemed rewards, and the reward whose code is applied to the checkout.
 */
class LoyaltyRepository @Inject constructor(
    private val cartRepository: CartRepositoryInterface,
    private val checkoutRepository: CheckoutRepositoryInterface,
    private val loyaltyIntegration: BaseLoyaltyIntegration?,
    private val dataSource: LoyaltyDataSourceInterface?,
    private val gson: dagger.Lazy<Gson>,
    private val belvirexUserRepo: BelvirexUserRepositoryInterface,
    private val userRepo: UserRepositoryInterface,
    private val preferencesHelper: PreferencesHelperInterface,
    ioDispatch: CoroutineDispatcher,
    @Named("accountCreatedEvent") accountCreatedEvent: Flow<Unit>,
    @Named("loggedOutEvent") loggedOutEvent: Flow<Unit>,
    @Named("isUserIdentified") isUserIdentified: Flow<Boolean>,
    products: Flow<List<CartItem>>,
    checkoutState: Flow<CheckoutLoadingState>,
    checkoutCompletedEvent: Flow<Checkout>,
    private val logger: LogHelperInterface,
) : LoyaltyRepositoryInterface {

    /**
     * SupervisorJob keeps one failed collector or refresh from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + ioDispatch)
    // Not a StateFlow: the vendors' account models compare equal on their own fields only, so a new balance
    // would be taken for the old one
    private val account = MutableSharedFlow<Loyalty?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        .apply { tryEmit(null) }
    /**
     * Null until a load finishes. It is false when there is no customer email, and true once the
     * account and redeemed rewards are loaded.
     */
    private val accountReady = MutableStateFlow<Boolean?>(null)
    private val redeemedRewards = MutableStateFlow<List<Reward>>(emptyList())
    private val appliedReward = MutableStateFlow<Reward?>(null)
    private val accountLoad = Mutex()
    /**
     * Bumped by each clear. A load compares it before and after each vendor call to tell whether a
     * sign-out happened in between.
     */
    private val accountGeneration = AtomicInteger()

    init {
        // The account loads as the repository starts (a customer signed in before) and again once sign-in identifies them
        scope.launch { isUserIdentified.collect { refresh() } }
        scope.launch { loggedOutEvent.collect { clear() } }
        scope.launch { accountCreatedEvent.collect { refresh() } }
        // A completed checkout forgets the applied reward and reloads the balance.
        scope.launch { checkoutCompletedEvent.collect { appliedReward.value = null; refresh() } }
    }

    override val isEnabled: Boolean
        get() = loyaltyIntegration != null && dataSource != null

    /**
     * Replays the latest account and is seeded with null, so first() returns at once even before
     * any load.
     */
    override val loyalty: Flow<Loyalty?> = account

    override val pointsBalance: Flow<Int?> = account.map { it?.pointsBalance }

    /**
     * True when any redeemed reward is not the applied one. Redeemed A and B with A applied gives
     * true; only A, applied, gives false; no rewards gives false.
     */
    override val hasRewardToApply: Flow<Boolean?> =
        combine(redeemedRewards, appliedReward) { rewards, applied -> rewards.any { it.id != applied?.id } }

    override val canRedeemRewards: Boolean
        get() = isEnabled && userRepo.isUserLoggedIn()

    override fun isAccountReady(): Flow<Boolean?> = accountReady

    private suspend fun email(): String? = userRepo.getUser()?.email

    private fun clear() {
        // Bumped first, so any load in flight discards what it fetched.
        accountGeneration.incrementAndGet()
        account.tryEmit(null)
        redeemedRewards.value = emptyList()
        appliedReward.value = null
        accountReady.value = null
    }

    private fun refresh() {
        scope.launch {
            try {
                checkAccount()
            } catch (e: Exception) {
                // Background reloads only log failures, so callers of refresh never see them.
                logger.logError("LoyaltyRepository", e.message, e)
            }
        }
    }

    // One account load at a time, so that a load started before a redemption can't overwrite the newer balance
    override suspend fun checkAccount() = accountLoad.withLock {
        // Without a data source nothing loads, and readiness keeps its value.
        val source = dataSource ?: return@withLock
        val started = accountGeneration.get()
        val email = email()
        // A customer without an email counts as signed out: state is cleared and readiness is
        // reported as false.
        if (email == null) {
            clear()
            accountReady.value = false
            return@withLock
        }
        val loyalty = source.getLoyalty(loyaltyIntegration?.key, email)
        // Example: the generation is 3 at the start, a sign-out during the call makes it 4, so
        // this account is dropped.
        if (accountGeneration.get() != started) return@withLock
        account.tryEmit(loyalty)
        val rewards = source.getRedeemedRewards(loyaltyIntegration?.key, email)
        if (accountGeneration.get() != started) return@withLock
        redeemedRewards.value = rewards
        accountReady.value = true
    }

    override fun getAppliedReward(): Reward? = appliedReward.value

    override suspend fun fetchRedeemOptions(): Pair<Int, List<Reward>> {
        val source = dataSource ?: return Pair(0, emptyList())
        checkAccount()
        // Reloads first so the balance is current, then pairs it (0 when there is no account) with
        // the vendor's reward catalogue.
        return Pair(account.replayCache.firstOrNull()?.pointsBalance ?: 0, source.getRewards(loyaltyIntegration?.key))
    }

    override fun getUnappliedUnclaimedRewards(): List<Reward> =
        redeemedRewards.value.filter { it.id != appliedReward.value?.id }

    override fun getCustomerBannerUrl(): String? = loyaltyIntegration?.bannerUrl

    override suspend fun redeemAndApplyReward(reward: Reward) {
        // Does nothing, without error, when there is no data source or customer email.
        val source = dataSource ?: return
        val email = email() ?: return
        val redeemed = source.redeem(loyaltyIntegration?.key, email, reward)
        // Reloads so the balance and redeemed list include the new redemption before its code is
        // applied. If applying throws, the reward stays redeemed but unapplied.
        checkAccount()
        applyRedeemedReward(redeemed)
    }

    override suspend fun applyRedeemedReward(reward: Reward) {
        // A missing code and a failed discount both throw the same exception. The reward counts as
        // applied only after the checkout accepts the code.
        val code = reward.redeemedCode ?: throw ApplyLoyaltyRewardException(R.string.loyalty_reward_not_applied)
        checkoutRepository.applyDiscount(code).getOrElse { throw ApplyLoyaltyRewardException(R.string.loyalty_reward_not_applied) }
        appliedReward.value = reward
    }

    override suspend fun checkRedemption() {
        val code = appliedReward.value?.redeemedCode ?: return
        val codes = checkoutRepository.getCheckout()?.discountApplications.orEmpty().map { it.code }
        // Forgets the applied reward once its code is no longer among the checkout's discount
        // codes, or when there is no checkout.
        if (code !in codes) appliedReward.value = null
    }
}
