package co.belvirex.app.utils.repositories.loyalty

import co.belvirex.app.models.loyalty.Reward
import co.belvirex.commondomain.models.Loyalty
import kotlinx.coroutines.flow.Flow

/** The signed-in customer's loyalty account at the store's loyalty vendor. */
interface LoyaltyRepositoryInterface {
    /** Whether the store has a loyalty vendor. */
    val isEnabled: Boolean

    /**
     * Null while the balance is not known.
     */
    val pointsBalance: Flow<Int?>

    val hasRewardToApply: Flow<Boolean?>

    val canRedeemRewards: Boolean

    /** The customer's account, once it is loaded. */
    val loyalty: Flow<Loyalty?>

    /** True once the customer's account is loaded, false when there is none (a guest), null until known. */
    fun isAccountReady(): Flow<Boolean?>

    /** Loads the customer's account from the vendor. */
    suspend fun checkAccount()

    /**
     * The reward applied to the checkout, or null. checkRedemption forgets it once the checkout
     * drops its code.
     */
    fun getAppliedReward(): Reward?

    /** The customer's balance and the rewards they can buy with points. */
    suspend fun fetchRedeemOptions(): Pair<Int, List<Reward>>

    fun getUnappliedUnclaimedRewards(): List<Reward>

    fun getCustomerBannerUrl(): String?

    /** Spends points on [reward] and applies its discount code to the checkout. */
    suspend fun redeemAndApplyReward(reward: Reward)

    /** Applies the code of an already redeemed [reward] to the checkout. */
    suspend fun applyRedeemedReward(reward: Reward)

    /** Forgets an applied reward whose code the checkout no longer has. */
    suspend fun checkRedemption()
}
