package co.belvirex.app.utils.sealeds.exceptions

/**
 * Failures of a feature's loads.
 */
sealed class FeatureException(message: String?) : Exception(message) {
    /** The notifications could not be loaded. */
    class LoadNotificationException(message: String? = null) : FeatureException(message)

    /** A search was asked of a provider that is off, or with nothing to search for. */
    class InvalidSearchException(message: String? = null) : FeatureException(message)
}
