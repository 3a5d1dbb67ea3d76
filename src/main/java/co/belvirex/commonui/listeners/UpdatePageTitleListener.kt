package co.belvirex.commonui.listeners

/**
 * Listener that should be notified whenever the title needs to change.
 */
interface UpdatePageTitleListener {

    /**
     * Notifies that the title needs to be updated.
     *
     * @param title New title to set.
     */
    fun updatePageTitle(title: String)

}
