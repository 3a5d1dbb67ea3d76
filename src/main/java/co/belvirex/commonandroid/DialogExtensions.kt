/*
 * Window adjustments for a Dialog: a width as a percentage of the screen width, full width, or
 * pinned to the top. Each does nothing when the dialog has no window.
 */
package co.belvirex.commonandroid

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup

/**
 * Sets the dialog window width to [percentage] of the screen width.
 */
fun Dialog.setWidthPercent(percentage: Int) {
    val window = window ?: return
    // Integer math that multiplies before dividing, so 1080 px at 90 gives 972 px.
    val width = context.resources.displayMetrics.widthPixels * percentage / 100
    // Keeps the window's current height.
    window.setLayout(width, window.attributes.height)
}

fun Dialog.setWidthToMatchParent() {
    val window = window ?: return
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, window.attributes.height)
}

fun Dialog.showAtTheTop() {
    window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
}
