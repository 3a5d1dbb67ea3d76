package co.belvirex.commonandroid

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * Whether this color is dark, so that light content reads on it.
 */
fun @receiver:ColorInt Int.isDark(): Boolean = ColorUtils.calculateLuminance(this) < 0.5
