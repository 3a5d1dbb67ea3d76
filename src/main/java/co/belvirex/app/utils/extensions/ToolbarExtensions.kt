/*
 * Applies theme colours from ThemesRepository to a toolbar: tertiary for the navigation icon,
 * overflow icon and title, primary for the background. When no theme colours are stored, or the
 * needed colour is null, the toolbar is left unchanged.
 */
package co.belvirex.app.utils.extensions

import androidx.appcompat.widget.Toolbar
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.setColor
import co.belvirex.commonandroid.extensions.strings.getAsColor

/**
 * Tints the navigation icon, overflow icon and title with the theme's tertiary color
 */
fun Toolbar.updateToolbarItemsColor() {
    val themeColors = ThemesRepository.getThemeColors()
    themeColors?.apply {
        colorTertiary?.let { tertiaryColor ->
            navigationIcon?.setColor(tertiaryColor)
            overflowIcon?.setColor(tertiaryColor)
            // The title changes only when the colour string converts to a colour, while the icons
            // are tinted with the raw value.
            tertiaryColor.getAsColor()?.let { this@updateToolbarItemsColor.setTitleTextColor(it) }
        }
    }
}

fun Toolbar.updateBackgroundColor() {
    val themeColors = ThemesRepository.getThemeColors()
    themeColors?.apply {
        colorPrimary?.getAsColor()?.let { backgroundColor ->
            this@updateBackgroundColor.setBackgroundColor(backgroundColor)
        }
    }
}
