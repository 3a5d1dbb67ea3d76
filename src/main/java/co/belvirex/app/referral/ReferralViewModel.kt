/*
 * Loads a ReferralOffer, made of offer details and a referral link from ReferralRepository, and
 * exposes the offer, the loading state and errors to the referral screens. Loading starts in init
 * and can be run again through fetchReferralOffer. Each run shows loading, builds and posts the
 * offer inside viewModelScope, and posts a BelvirexError on failure. When the repository is
 * disabled, both parts of the offer are null.
 */
package co.belvirex.app.referral

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.referral.data.ReferralRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.datamodel.models.referral.ReferralOffer
import co.belvirex.utilities.LogHelperInterface
import kotlinx.coroutines.launch

class ReferralViewModel(
    private val logger: LogHelperInterface = LogHelper,
    private val referralRepository: ReferralRepository = ReferralRepository,
    private val userRepository: UserRepository = UserRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val belvirexUserRepository: BelvirexUserRepository = BelvirexUserRepository
) : BaseViewModel() {

    val referralOfferLiveData = MutableLiveData<ReferralOffer>()
    /**
     * Receives a BelvirexError holding the exception message whenever a fetch run fails.
     */
    val errorLiveData = SingleLiveEvent<BelvirexError>()

    init {
        // Runs with no email and no callback, so this first offer reaches the screens only through
        // referralOfferLiveData.
        fetchReferralOffer()
    }

    /**
     * Signed in requires both a logged-in user and an auth token that is neither null nor empty.
     */
    fun isUserSignedIn(): Boolean =
        userRepository.isUserLoggedIn() && belvirexUserRepository.getAuthToken().isNullOrEmpty().not()

    fun fetchReferralOffer(email: String? = null, onComplete: ((ReferralOffer) -> Unit)? = null) {
        showLoading()
        viewModelScope.launch {
            try {
                val referralOffer = buildReferralOffer(email)
                onComplete?.invoke(referralOffer)
            } catch (exception: Exception) {
                errorLiveData.postValue(BelvirexError(exception.message))
            }
            // Sits after the try/catch, so loading is hidden whether the offer was built or an
            // error was posted.
            hideLoading()
        }
    }

    private fun fetchOfferDetails() =
        try {
            if (referralRepository.isEnabled) {
                referralRepository.offerDetails
            } else {
                null
            }
        } catch (exception: Exception) {
            logger.logError(TAG, "Error loading offer: ${exception.message}", exception)
            val errorMessage =
                resourceRepository.getString(co.belvirex.app.R.string.contact_sharing_exception_code_unavailable)
            throw AsyncException.FetchFailedException(errorMessage)
        }

    private suspend fun fetchReferralLink(email: String?) =
        try {
            // The signed-in branch comes first, so a signed-in user's stored email takes
            // precedence over the email argument. A guest uses the argument, which may be null.
            if (referralRepository.isEnabled && isUserSignedIn()) {
                referralRepository.getReferralLink(userRepository.getUserEmail())
            } else if (referralRepository.isEnabled) {
                referralRepository.getReferralLink(email)
            } else {
                null
            }
        } catch (exception: Exception) {
            val errorMessage = resourceRepository.getString(co.belvirex.app.R.string.contact_sharing_exception_fetch_code)
            logger.logError(TAG, "Error loading offer: ${exception.message}", exception)
            throw AsyncException.FetchFailedException(errorMessage)
        }

    private suspend fun buildReferralOffer(email: String?) =
        try {
            val offer = ReferralOffer(
                fetchOfferDetails(),
                fetchReferralLink(email)
            )
            // Posted before returning, so observers get the offer even when no onComplete callback
            // was given.
            referralOfferLiveData.postValue(offer)
            offer
        } catch (exception: Exception) {
            logger.logError(TAG, "Error loading offer: ${exception.message}", exception)
            val errorMessage =
                resourceRepository.getString(co.belvirex.app.R.string.contact_sharing_exception_code_unavailable)
            throw AsyncException.FetchFailedException(errorMessage)
        }
}
