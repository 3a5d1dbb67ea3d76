package co.belvirex.commonui.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * A button drawn under a list item that is swiped open by a [co.belvirex.commonui.helpers.SwipeHelper].
 *
 * @param onClick called with the adapter position of the item when the button is tapped
 */
class SwipeButton(
    context: Context,
    @DrawableRes imageResId: Int,
    @ColorRes colorResId: Int,
    private val onClick: (Int) -> Unit
) {
    /**
     * This may be null, and then the button draws only its colour.
     */
    private val icon = ContextCompat.getDrawable(context, imageResId)
    private val paint = Paint().apply { color = ContextCompat.getColor(context, colorResId) }
    private var clickRegion: RectF? = null

    /**
     * Draws the button over [rect] of [canvas].
     */
    fun draw(canvas: Canvas, rect: RectF) {
        canvas.drawRect(rect, paint)
        icon?.let {
            // The icon keeps its intrinsic size, centred in rect, and is not scaled to fit.
            // Example: a 48 px icon in a rect centred at x = 300 gets left = 276.
            val left = (rect.centerX() - it.intrinsicWidth / 2f).toInt()
            val top = (rect.centerY() - it.intrinsicHeight / 2f).toInt()
            it.setBounds(left, top, left + it.intrinsicWidth, top + it.intrinsicHeight)
            it.draw(canvas)
        }
        // Taps are matched against the last drawn rect. Before the first draw the region is null,
        // and onClick always returns false.
        clickRegion = rect
    }

    /**
     * Calls the click listener with [position] when ([x], [y]) falls on the button; returns whether it did.
     */
    fun onClick(x: Float, y: Float, position: Int): Boolean {
        // The != true check also covers a null region.
        if (clickRegion?.contains(x, y) != true) return false
        onClick(position)
        return true
    }
}
