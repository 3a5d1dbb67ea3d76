package co.belvirex.commonui.listeners

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores the clicks coming less than a second after the last one it handled.
 */
class SafeClickListener(
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    /**
     * Starting one interval in the past lets the first click through even when elapsedRealtime is
     * still below 1000.
     */
    private var lastClickTime = -SAFE_CLICK_INTERVAL_MS

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < SAFE_CLICK_INTERVAL_MS) return
        lastClickTime = now
        onSafeClick(view)
    }

    private companion object {
        const val SAFE_CLICK_INTERVAL_MS = 1000L
    }
}
