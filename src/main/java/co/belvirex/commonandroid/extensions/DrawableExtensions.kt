package co.belvirex.commonandroid.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import co.belvirex.commonandroid.extensions.strings.getAsColor

/**
 * Paints this drawable with [color] over its opaque parts (SRC_ATOP blending).
 */
fun Drawable.setBlendSrcAtopColor(@ColorInt color: Int) {
    // Mutated so the filter does not spread to other drawables that share this drawable's state.
    mutate()
    // SRC_ATOP keeps transparent pixels transparent and colors only the opaque ones.
    colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
}

/**
 * Paints this drawable with the color string [color] ("#RRGGBB"); does nothing if it is no color.
 */
fun Drawable.setColor(color: String) {
    // A string that is no color leaves the drawable as it was.
    color.getAsColor()?.let { setBlendSrcAtopColor(it) }
}

/**
 * Paints the image of this view with the color string [color] ("#RRGGBB"); does nothing if it is no color.
 */
fun ImageView.setColor(color: String) {
    // The filter is held by the view, so the drawable is not mutated here.
    color.getAsColor()?.let {
        colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(it, BlendModeCompat.SRC_ATOP)
    }
}

/**
 * Paints the compound drawables of this text view with the color string [color] ("#RRGGBB").
 */
fun TextView.setDrawableColor(color: String) {
    (compoundDrawables + compoundDrawablesRelative).filterNotNull().forEach { it.setColor(color) }
}
