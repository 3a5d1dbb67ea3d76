/*
 * Scrolls a RecyclerView smoothly, aligning the target's end with the list's end, at 50 ms per
 * inch.
 */
package co.belvirex.app.productdetails.modules.details

import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

class ProductDetailsSmoothScroller internal constructor(
    activity: ProductDetailsActivity
) : LinearSmoothScroller(activity) {

    private val MILLISECONDS_PER_INCH = 50f

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_END
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // At 440 dpi, 50 / 440 gives about 0.114 ms per pixel.
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
    }
}
