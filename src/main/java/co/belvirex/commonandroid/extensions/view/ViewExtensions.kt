package co.belvirex.commonandroid.extensions.view

import android.content.res.ColorStateList
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.doOnLayout

private const val SAFE_CLICK_INTERVAL_MS = 1000L

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * Sets a click listener that ignores the clicks coming less than a second after the last one handled.
 */
fun View.setSafeOnClickListener(onSafeClick: () -> Unit) {
    // Starting one interval back lets the first click through, since elapsedRealtime is never
    // negative.
    var lastClickTime = -SAFE_CLICK_INTERVAL_MS
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Example: clicks at 5000 and 5600 ms run the first only; one at 6000 ms runs again.
        if (now - lastClickTime >= SAFE_CLICK_INTERVAL_MS) {
            lastClickTime = now
            onSafeClick()
        }
    }
}

/**
 * Sets the view height to its width times [multiplier], once the view is laid out.
 */
fun View.setMultiplier(multiplier: Float) {
    // Runs at once if already laid out, otherwise after the next layout. Width 400 at 1.5 gives
    // 600.
    doOnLayout { view -> view.setLayoutHeight((view.width * multiplier).toInt()) }
}

/**
 * Tints the view background, the ripple drawable of a button, with [color].
 */
fun View.updateRippleTint(@ColorInt color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

/**
 * Sets the text accessibility services read for the click action of this view ("double tap to ...").
 */
fun View.setClickActionAccessibilityText(@StringRes textRes: Int) {
    // A null command keeps the click behaviour and only replaces the spoken label.
    ViewCompat.replaceAccessibilityAction(
        this,
        AccessibilityActionCompat.ACTION_CLICK,
        context.getString(textRes),
        null
    )
}

fun View.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/**
 * Sets the view width to [percentage] of the screen width.
 */
fun View.setWidthPercentage(percentage: Int) {
    // 1080 px at 50 gives 540 px.
    setLayoutWidth(getScreenWidth() * percentage / 100)
}

/**
 * Sets the view width to half of the screen width.
 */
fun View.setWidthAsHalf() {
    setLayoutWidth(getScreenWidth() / 2)
}

private fun View.setLayoutWidth(width: Int) {
    // Reassigning the params makes the view lay out again with the new width.
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        .also { it.width = width }
}

private fun View.setLayoutHeight(height: Int) {
    // Reassigning the params makes the view lay out again with the new height.
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        .also { it.height = height }
}
