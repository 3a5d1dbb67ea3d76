package co.belvirex.commonui.interfaces

/**
 * A view holder that logs an impression each time its view is shown.
 */
interface ViewHolderImpression {
    /**
     * Called by ViewHolderImpressionMonitor on attach while resumed, and on each resume.
     */
    fun logImpression()
}
