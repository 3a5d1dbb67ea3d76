package co.belvirex.app.utils.sealeds.exceptions

/**
 * Failures of the steps that follow a sign-in.
 */
sealed class AuthenticationException(message: String?) : Exception(message) {
    /** The platform did not link the signed-in customer to this device. */
    class IdentifyUserException(message: String? = null) : AuthenticationException(message)
}
