/*
 * Reads the Talkable integration from app settings. It reports whether referrals and
 * auto-presentation are enabled, builds the offer details shown in the UI and asks the Parse
 * server for a referral link. Both enabled flags are computed once, when an instance is
 * constructed, while offerDetails reads the settings again on each access. Failures in
 * offerDetails or getReferralLink are logged and then thrown again as an AsyncException carrying a
 * localized message.
 */
package co.belvirex.app.referral.data.integrations

import co.belvirex.app.R
import co.belvirex.app.models.settings.TalkableIntegration
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.referral.data.ReferralDataSource
import co.belvirex.app.referral.data.ReferralService
import co.belvirex.app.referral.data.models.ReferralRequest
import co.belvirex.app.utils.constants.BelvirexConstants
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.repositories.AppSwitchRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.datamodel.models.referral.ReferralOfferDetails
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse

class TalkableDataSource(
    private val logger: LogHelperInterface = LogHelper,
    private val retrofitHelper: RetrofitHelper = RetrofitHelper,
    private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository(),
    private val belvirexUserRepository: BelvirexUserRepository = BelvirexUserRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : ReferralDataSource {
    /**
     * The lookup returns only enabled integrations, so this is true exactly when such an
     * integration exists at construction time.
     */
    override val isEnabled =
        getTalkableIntegration()?.enabled.orFalse()

    override val isAutoPresentEnabled =
        getTalkableIntegration()?.autoPresent.orFalse()

    /** First enabled Talkable integration from the settings, if any. */
    private fun getTalkableIntegration(): TalkableIntegration? =
        IntegrationHelper.integrationsFromSettings.firstOrNull { it is TalkableIntegration && it.enabled } as? TalkableIntegration

    override val offerDetails: ReferralOfferDetails?
        @Throws(AsyncException.NullDataException::class)
        get() = try {
            // A missing integration does not fail here; each field of the resulting details is
            // simply null.
            val talkableIntegration = getTalkableIntegration()
            ReferralOfferDetails(
                talkableIntegration?.customImage,
                talkableIntegration?.onboardingText,
                talkableIntegration?.shareMessage,
                talkableIntegration?.shareIntent
            )
        } catch (e: Exception) {
            // Any exception while building the details is logged under this class's tag and then
            // wrapped in a NullDataException with the code-unavailable string.
            logger.logError(with(LogHelper) { this@TalkableDataSource.TAG }, e.message, e)
            val errorMessage =
                resourceRepository.getString(R.string.contact_sharing_exception_code_unavailable)
            throw AsyncException.NullDataException(errorMessage)
        }

    @Throws(AsyncException.FetchFailedException::class)
    override suspend fun getReferralLink(email: String?) = try {
        val storedAuthToken = belvirexUserRepository.getAuthToken()
        // The request goes ahead if there is a non-empty auth token or a non-empty email. A guest
        // who gives an email is sent with an empty Authorization value. A guest with no email gets
        // null, and no client is built.
        if (!storedAuthToken.isNullOrEmpty() || !email.isNullOrEmpty()) {
            // The token can still be empty here when only the email passed the check.
            val token = storedAuthToken ?: ""
            // The header list holds the Parse application id first, then the shared mobile update
            // headers, then the Authorization token.
            val headers =
                listOf("X-Parse-Application-Id" to ConfigDataSource.parseApplicationId) +
                        BelvirexConstants.mobileUpdateHeaders + listOf("Authorization" to token)
            val retrofit =
                retrofitHelper.createClient(ConfigDataSource.parseServer, headers)
            val requestService =
                retrofit.create(ReferralService::class.java)
            // The safe calls turn a null service or a null response into a null link rather than
            // an exception. The request names the Talkable integration and the current app id, and
            // passes the email through.
            requestService?.fetchReferralData(
                ReferralRequest(
                    IntegrationValues.TALKABLE.value,
                    appSwitchRepository.getCurrentAppId(),
                    email
                )
            )?.referralLink
        } else null
    } catch (e: Exception) {
        // Any failure, including building the client and the network call itself, is logged and
        // thrown again as a FetchFailedException with the fetch-code string, and the original
        // exception is not attached.
        logger.logError(with(LogHelper) { this@TalkableDataSource.TAG }, e.message, e)
        val errorMessage =
            resourceRepository.getString(R.string.contact_sharing_exception_fetch_code)
        throw AsyncException.FetchFailedException(errorMessage)
    }
}
