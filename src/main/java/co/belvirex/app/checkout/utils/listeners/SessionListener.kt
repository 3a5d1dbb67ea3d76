/*
 * Receives the sign-in tap from the checkout's session row.
 */
package co.belvirex.app.checkout.utils.listeners

interface SessionListener {
    fun signInClick()
}
