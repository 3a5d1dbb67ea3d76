package co.belvirex.commonui.helpers

import co.belvirex.commonui.interfaces.ViewHolderImpression

/**
 * Logs the impression of each view holder when its view is attached while the screen is resumed, and of every
 * attached view holder when the screen is resumed again.
 */
class ViewHolderImpressionMonitor {

    /**
     * Kept in attach order; adding an already attached holder again leaves one entry.
     */
    private val attachedViewHolders = LinkedHashSet<ViewHolderImpression>()
    private var isResumed = false

    fun onViewAttachedToWindow(viewHolder: ViewHolderImpression) {
        attachedViewHolders.add(viewHolder)
        if (isResumed) {
            viewHolder.logImpression()
        }
    }

    fun onViewDetachedFromWindow(viewHolder: ViewHolderImpression) {
        attachedViewHolders.remove(viewHolder)
    }

    fun onResume() {
        // A second onResume without an onPause in between would log every attached holder again,
        // so repeated calls do nothing.
        if (isResumed) return
        isResumed = true
        attachedViewHolders.forEach { it.logImpression() }
    }

    fun onPause() {
        isResumed = false
    }
}
