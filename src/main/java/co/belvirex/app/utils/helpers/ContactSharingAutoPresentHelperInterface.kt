package co.belvirex.app.utils.helpers

/**
 * Decides whether the contact sharing screen opens by itself (after a purchase).
 */
interface ContactSharingAutoPresentHelperInterface {
    /**
     * Returns true when the screen should open by itself. [precondition] is supplied by the
     * caller.
     */
    fun shouldAutoPresentContactSharing(precondition: Boolean): Boolean
}
