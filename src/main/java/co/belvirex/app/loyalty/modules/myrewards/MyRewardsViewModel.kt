/*
 * Drives the My Rewards screen through LiveData. On creation it reads the enabled loyalty
 * integration's settings for the info button, share section and ways to earn, then starts the
 * account load. The load asks the loyalty repository to check the account, waits for it to report
 * readiness and, when the account is ready, posts the balance data; guests get a sign-in event
 * instead. Swipe-to-refresh and the info and share buttons reuse the same integration lookup.
 */
package co.belvirex.app.loyalty.modules.myrewards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.loyalty.utils.pokos.LoyaltyBalanceData
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.models.WayToEarnExtra
import co.belvirex.commondomain.utils.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * My Rewards: the customer's points and VIP tier, the loyalty banner, the referral share section, the ways to earn
 * extra points and the info page, as the store's loyalty integration sets them; a guest is asked to sign in.
 */
class MyRewardsViewModel @Inject constructor(
    private val loyaltyRepository: LoyaltyRepositoryInterface,
    private val userRepository: UserRepositoryInterface,
) : BaseViewModel() {

    /**
     * Recomputed on every access. The first of Smile Enterprise, Swell and LoyaltyLion that is
     * enabled and is a BaseLoyaltyIntegration wins, or the result is null when none is.
     */
    private val integration: BaseLoyaltyIntegration?
        get() = listOf(IntegrationValues.LOYALTY_SMILE_ENTERPRISE, IntegrationValues.LOYALTY_SWELL, IntegrationValues.LOYALTY_LION)
            .firstNotNullOfOrNull { IntegrationHelper.getIntegrationIfEnabled(it) as? BaseLoyaltyIntegration }

    val showSettingUpLiveData = MutableLiveData<Boolean>()
    val showInfoButtonLiveEvent = SingleLiveEvent<Boolean>()
    val showInfoScreenLiveEvent = SingleLiveEvent<String>()
    val loyaltyBalanceDataLiveData = MutableLiveData<LoyaltyBalanceData>()
    val showShareSectionLiveData = MutableLiveData<Boolean>()
    val shareDescriptionLiveData = MutableLiveData<String?>()
    val shareReferralTextLiveEvent = SingleLiveEvent<String>()
    val showWaysToEarnExtraLiveData = MutableLiveData<Boolean>()
    val waysToEarnExtraLiveData = MutableLiveData<List<WayToEarnExtra>>()
    val showLoginUserLiveData = SingleLiveEvent<Unit>()

    init {
        val settings = integration
        // With no integration, the info button and share section are hidden, the description is
        // null and the ways-to-earn list is empty.
        showInfoButtonLiveEvent.value = !settings?.infoUrl.isNullOrBlank()
        showShareSectionLiveData.value = !settings?.referralUrl.isNullOrBlank()
        shareDescriptionLiveData.value = settings?.referralDescription
        val waysToEarn = settings?.waysToEarnExtra.orEmpty()
        showWaysToEarnExtraLiveData.value = waysToEarn.isNotEmpty()
        waysToEarnExtraLiveData.value = waysToEarn
        awaitLoyaltyAccountSetup()
    }

    /** Loads the customer's account (or asks a guest to sign in) and shows the balance once it is ready. */
    fun awaitLoyaltyAccountSetup() {
        // Guests only get the sign-in event; the setting-up indicator and the loading state are
        // left as they are.
        if (!userRepository.isUserLoggedIn()) {
            showLoginUserLiveData.call()
            return
        }
        showSettingUpLiveData.value = true
        viewModelScope.launch {
            try {
                loyaltyRepository.checkAccount()
                // Waits for the first non-null readiness value. True shows the balance, while
                // false (the repository found no customer email) shows nothing.
                if (loyaltyRepository.isAccountReady().filterNotNull().first()) showBalance()
            } catch (e: Exception) {
                // Any failure from the account check or the balance read becomes the generic error
                // message.
                showGenericErrorLiveEvent.postValue(R.string.common_something_went_wrong)
            } finally {
                // Runs on success and failure alike, ending both the setting-up state and the
                // refresh loading state.
                showSettingUpLiveData.postValue(false)
                hideLoading()
            }
        }
    }

    private suspend fun showBalance() {
        val settings = integration
        // loyalty.first() takes the latest account the repository replays, which may be null. The
        // slider flags fall back to false when there is no integration.
        loyaltyBalanceDataLiveData.postValue(
            LoyaltyBalanceData(
                loyalty = loyaltyRepository.loyalty.first(),
                bannerUrl = loyaltyRepository.getCustomerBannerUrl(),
                headerText = settings?.headerText,
                pointTierNaming = settings?.pointTierNaming,
                isTierPointsSliderVisible = settings?.isTierPointsSliderVisible ?: false,
                isTierPointsSliderTextVisible = settings?.isTierPointsSliderTextVisible ?: false,
            )
        )
    }

    fun swipeRefreshTriggered() {
        // Shows the loading state before reloading; the load hides it again in its finally block.
        showLoading()
        awaitLoyaltyAccountSetup()
    }

    fun onInfoClicked() {
        // Emits only when the integration has an info URL.
        integration?.infoUrl?.let { showInfoScreenLiveEvent.value = it }
    }

    fun onShareClicked() {
        val settings = integration ?: return
        // Joins the description and the URL with a space, skipping nulls. Description A and URL B
        // give "A B"; a missing description gives just the URL.
        shareReferralTextLiveEvent.value = listOfNotNull(settings.referralDescription, settings.referralUrl).joinToString(" ")
    }
}
