/*
 * Extends the RecyclerView pager snap helper so that every scroll event recomputes the snapped
 * page's position. It calls the listener only when that position differs from the last one
 * reported and is not positionToIgnoreChange. The scroll hook is installed only through
 * attachToRecyclerView.
 */
package co.belvirex.app.productdetails.utils.helpers

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.commonandroid.extensions.recyclerview.onScrolled

/**
 * A simple subclass of the PagerSnapHelper for listening to when the user changes position.
 */
class PagerSnapHelper(
    private val pageChangeListener: ((position: Int) -> Unit)? = null
) : androidx.recyclerview.widget.PagerSnapHelper() {
    /**
     * Starts at -1, the value of RecyclerView.NO_POSITION, so an unsnappable state is not reported
     * before any page has been.
     */
    private var snapPosition = -1

    /**
     * The default -2 matches no page and not NO_POSITION, so nothing is ignored until a caller
     * sets it.
     */
    var positionToIgnoreChange = -2

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        // With a null recycler view, no scroll listener is added.
        recyclerView?.onScrolled { _, _, _ ->
            checkIfChangedImagePosition(recyclerView)
        }
    }

    private fun checkIfChangedImagePosition(recyclerView: RecyclerView) {
        val newSnapPosition = getSnapPosition(recyclerView)
        // An ignored position leaves snapPosition unchanged. With snapPosition 0 and
        // positionToIgnoreChange 3, scrolling to page 3 reports nothing, and a later return to 0
        // reports nothing either.
        if (snapPosition != newSnapPosition && newSnapPosition != positionToIgnoreChange) {
            pageChangeListener?.invoke(newSnapPosition)
            snapPosition = newSnapPosition
        }
    }

    /**
     * Returns NO_POSITION when there is no layout manager or no view to snap to.
     */
    private fun getSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }
}
