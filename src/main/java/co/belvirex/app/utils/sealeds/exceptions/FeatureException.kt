package co.belvirex.app.utils.sealeds.exceptions

/**
 * Failures of a feature's loads.
 */
sealed class FeatureException(message: String?) : Exception(message) {
    /** The notifications could not be loaded. */
    class LoadNotificationException(message: String? = null) : FeatureException(message)
}
