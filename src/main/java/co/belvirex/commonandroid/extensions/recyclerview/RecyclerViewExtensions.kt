package co.belvirex.commonandroid.extensions.recyclerview

import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onScroll] with the recycler view and the scroll deltas on each scroll.
 */
fun RecyclerView.onScrolled(onScroll: (recyclerView: RecyclerView, dx: Int, dy: Int) -> Unit) {
    // Adds a listener; earlier ones keep running.
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onScroll(recyclerView, dx, dy)
        }
    })
}

fun RecyclerView.removeItemAnimator() {
    // Null turns off item change animations.
    itemAnimator = null
}

/**
 * Calls [action] when a scroll towards the end shows the last item of [layoutManager].
 */
fun RecyclerView.endOfListReachedListener(layoutManager: LinearLayoutManager, action: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // RecyclerView also calls onScrolled with 0, 0 after a layout; that is not counted as
            // scrolling.
            val isScrollingForward = dx > 0 || dy > 0
            val lastPosition = layoutManager.itemCount - 1
            // Fires on each forward scroll event while the last item stays visible, so action can
            // run many times.
            if (isScrollingForward && layoutManager.findLastVisibleItemPosition() >= lastPosition) {
                action()
            }
        }
    })
}

fun RecyclerView.ViewHolder.getString(@StringRes resId: Int): String = itemView.context.getString(resId)
