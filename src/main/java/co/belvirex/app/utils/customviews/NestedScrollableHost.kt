/*
 * Decides per gesture whether the parent may intercept touches; it never consumes events itself,
 * returning the FrameLayout default every time.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Hosts a horizontally scrolling child inside a ViewPager2: while the child can scroll, the pager does not take
 * the gesture.
 */
class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val child = getChildAt(0)
        // On down, if the child can scroll either way, the parent is blocked at once and the start
        // point stored.
        if (event.action == MotionEvent.ACTION_DOWN && child != null &&
            (child.canScrollHorizontally(1) || child.canScrollHorizontally(-1))
        ) {
            initialX = event.x
            initialY = event.y
            parent?.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_MOVE && child != null) {
            val dx = event.x - initialX
            val dy = event.y - initialY
            // Nothing changes until movement passes the touch slop. Mostly vertical drags hand
            // control back to the parent; horizontal ones keep it blocked only if the child can
            // still scroll that way, so a dx of 30 checks direction -1.
            if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                if (abs(dy) > abs(dx)) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                } else {
                    parent?.requestDisallowInterceptTouchEvent(child.canScrollHorizontally(if (dx > 0) -1 else 1))
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
