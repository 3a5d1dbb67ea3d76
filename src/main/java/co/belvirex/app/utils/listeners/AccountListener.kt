package co.belvirex.app.utils.listeners

/**
 * Told by the account screens which of them is showing (the host sets its title and actions).
 */
interface AccountListener {
    /**
     * Called once for each screen shown, so the host can set its title and actions.
     */
    fun onShowLogin()

    fun onShowSignUp()

    fun onShowMyAccount()

    fun onShowDeleteAccount()
}
