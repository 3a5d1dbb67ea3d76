package co.belvirex.app.account.utils.usecases

import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.utilities.LogHelperInterface
import javax.inject.Inject
import javax.inject.Provider

/**
 * Hands the email of a shopper who agreed to marketing to Sailthru, when Sailthru is set up.
 */
class CaptureEmailForTrackingUseCase @Inject constructor(
    private val sailthruProvider: Provider<Sailthru>,
    private val logger: LogHelperInterface,
) {
    operator fun invoke(email: String) {
        // Any exception from the provider is treated like Sailthru being absent: it is logged at
        // debug level and not rethrown.
        val sailthru = runCatching { sailthruProvider.get() }.getOrNull()
        if (sailthru == null) {
            logger.logDebug(TAG, "Sailthru is not set up: the marketing email is not captured")
            return
        }
        sailthru.setUserEmail(email)
    }

    private companion object {
        const val TAG = "CaptureEmailForTracking"
    }
}
