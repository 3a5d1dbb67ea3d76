package co.belvirex.commonui.listeners

/**
 * A view holder that needs to know when its view is attached to or detached from the window.
 */
interface AttachedToWindowListener {
    /**
     * Called when the holder's view is attached to the window.
     */
    fun attach()
    /**
     * Called when that view is detached.
     */
    fun detach()
}
