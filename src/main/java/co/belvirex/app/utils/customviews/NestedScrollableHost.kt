package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Hosts a horizontally scrolling child inside a ViewPager2: while the child can scroll, the pager does not take
 * the gesture.
 */
class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val child = getChildAt(0)
        if (event.action == MotionEvent.ACTION_DOWN && child != null &&
            (child.canScrollHorizontally(1) || child.canScrollHorizontally(-1))
        ) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(event)
    }
}
