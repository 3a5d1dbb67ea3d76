package co.belvirex.app.utils.listeners

/**
 * A host that shows the title its screen gives it.
 */
interface TitleListener {
    /**
     * Called by the screen with the text its host should show.
     */
    fun onSetTitle(title: String)
}
