package co.belvirex.app.utils.customviews

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/**
 * A pop-up shown over a photo next to a product marker: it holds the content it is given, placed beside the
 * marker inside the photo's bounds; a tap outside the content closes it.
 */
class EmbeddedPopup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        visibility = View.GONE
        // The listener covers the whole popup, so taps on its area outside the content close it.
        setSafeOnClickListener { dismiss() }
    }

    fun show(width: Int, height: Int, anchor: Point, markerSize: Int, content: View) {
        removeAllViews()
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST))
        // The content is centred on the anchor, then kept inside the width. For example, with
        // width 300, content 100 and anchor x 20, the value is -30, clamped to 0. The upper bound
        // is kept at least 0 so coerceIn has a valid range when the content is wider.
        content.x = (anchor.x - content.measuredWidth / 2).coerceIn(0, (width - content.measuredWidth).coerceAtLeast(0)).toFloat()
        // The content sits markerSize below the anchor, clamped so its bottom stays inside the
        // height.
        content.y = (anchor.y + markerSize).coerceIn(0, (height - content.measuredHeight).coerceAtLeast(0)).toFloat()
        visibility = View.VISIBLE
    }

    private var placement: (() -> Unit)? = null

    /** Places [content] beside the marker at [anchorCenter] (of half size [anchorSizeHalf]) for [show]. */
    fun setup(parentWidth: Int, parentHeight: Int, anchorCenter: Point, anchorSizeHalf: Int, content: View) {
        // anchorSizeHalf is passed as the marker size, so the content starts half a marker below
        // the centre, at the marker's edge.
        placement = { show(parentWidth, parentHeight, anchorCenter, anchorSizeHalf, content) }
    }

    /** Shows the content placed by [setup]. */
    fun show() {
        // This does nothing until setup has been called.
        placement?.invoke()
    }

    fun hide() = dismiss()

    fun dismiss() {
        removeAllViews()
        visibility = View.GONE
    }
}
