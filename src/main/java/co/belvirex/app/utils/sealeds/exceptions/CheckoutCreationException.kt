/*
 * Names each checkout creation failure with a tag string matching its class name. Only
 * GenericException carries a message; the others always have a null message.
 */
package co.belvirex.app.utils.sealeds.exceptions

/** Why a checkout could not be created. */
sealed class CheckoutCreationException(val tag: String, message: String? = null) : Exception(message) {
    class CheckoutThrottleTimedOut : CheckoutCreationException("CheckoutThrottleTimedOut")
    class CheckoutThrottleQueueFailure : CheckoutCreationException("CheckoutThrottleQueueFailure")
    class CheckoutThrottleQueueTokenNotFound : CheckoutCreationException("CheckoutThrottleQueueTokenNotFound")
    class NetworkUnreachableException : CheckoutCreationException("NetworkUnreachableException")
    class GenericException(message: String? = null) : CheckoutCreationException("GenericException", message)
}
