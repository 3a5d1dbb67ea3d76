package co.belvirex.commonandroid.helpers

import android.content.Context

/**
 * Example: at density 2.75, 16 dp is 44 px.
 */
object DimensionHelper {

    /**
     * Converts [dp] density independent pixels to pixels on the screen of [context].
     */
    fun convertDpToPixel(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density

    /**
     * Converts [px] pixels on the screen of [context] to density independent pixels.
     */
    fun convertPixelToDp(px: Float, context: Context): Float = px / context.resources.displayMetrics.density
}
