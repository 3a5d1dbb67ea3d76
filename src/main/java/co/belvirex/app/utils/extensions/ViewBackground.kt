/*
 * Tints a view's ripple with the theme's secondary colour, leaving it unchanged when that colour
 * is absent or doesn't convert to a colour.
 */
package co.belvirex.app.utils.extensions

import android.view.View
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.updateRippleTint

fun View.setDefaultRippleTint() {
    val themeColors = ThemesRepository.getThemeColors()
    themeColors?.apply {
        colorSecondary?.getAsColor()?.let { color ->
            this@setDefaultRippleTint.updateRippleTint(color)
        }
    }
}
