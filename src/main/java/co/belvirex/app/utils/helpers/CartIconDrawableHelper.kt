/*
 * Renders the bag drawable into a square bitmap sized from a dp value and, for a positive count,
 * paints the count over it, passing the result to the callback before returning.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import co.belvirex.commonandroid.helpers.DimensionHelper

/** Draws the cart menu icon with the number of items in the cart beside it. */
object CartIconDrawableHelper {

    fun build(context: Context, cartProductCount: Int, textSize: Float, resultBlock: (BitmapDrawable) -> Unit) {
        // E.g. 24 dp at density 2 gives 48 px; the side is at least 1 px even for zero or negative
        // input.
        val size = DimensionHelper.convertDpToPixel(textSize, context).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        ContextCompat.getDrawable(context, R.drawable.menu_icon_bag)?.apply {
            setBounds(0, 0, size, size)
            draw(canvas)
        }
        if (cartProductCount > 0) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.textSize = size / 2f }
            // The text is half the side tall, starts mid-width and sits on the bottom edge.
            canvas.drawText(cartProductCount.toString(), size / 2f, size.toFloat(), paint)
        }
        resultBlock(BitmapDrawable(context.resources, bitmap))
    }
}
