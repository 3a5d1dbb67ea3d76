package co.belvirex.commonui.listeners

/**
 * Listener that should be notified when a list is scrolled to its end, to load the next page.
 */
interface ScrollBottomListener {
    /**
     * Called when the end of the list is reached.
     */
    fun onBottomReached()
}
