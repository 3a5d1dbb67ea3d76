package co.belvirex.app.utils.listeners

/** The screen that hosts the store locator: told when a store was picked ([success]) or the locator closed. */
interface StoreLocatorListener {
    /**
     * Called once the locator ends; [success] is false when nothing was picked.
     */
    fun onFinish(success: Boolean)
}
