package co.belvirex.commonandroid.extensions

import androidx.core.widget.NestedScrollView

/**
 * Calls [onScroll] with the scroll view and its new and old scroll positions on each scroll.
 */
fun NestedScrollView.onScrolled(
    onScroll: (scrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) -> Unit
) {
    // A scroll view holds one such listener, so this replaces any set before. Callers needing
    // several must combine them.
    setOnScrollChangeListener(
        NestedScrollView.OnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScroll(scrollView, scrollX, scrollY, oldScrollX, oldScrollY)
        }
    )
}
