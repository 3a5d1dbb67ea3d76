package co.belvirex.commonui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * The WebView of a custom block. When it keeps the vertical scroll, the list it sits in doesn't take vertical
 * drags that start on it.
 */
class CustomBlockWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private var interceptVerticalScroll = false

    fun setVerticalWebScroll(interceptVerticalScroll: Boolean) {
        this.interceptVerticalScroll = interceptVerticalScroll
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A parent clears the disallow-intercept request at every new ACTION_DOWN, so it has to be
        // renewed at the start of each gesture. It then holds until that gesture ends.
        if (interceptVerticalScroll && event.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        // The event still reaches the WebView, so the page itself scrolls and takes taps.
        return super.onTouchEvent(event)
    }
}
