package co.belvirex.app.utils.extensions

import android.graphics.drawable.Drawable
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.setColor

/**
 * Tints with the theme's tertiary colour; does nothing when theme colours or that colour are
 * missing.
 */
fun Drawable.setThemeIconColor() {
    ThemesRepository.getThemeColors()?.let {
        it.colorTertiary?.let { colorTertiary ->
            setColor(color = colorTertiary)
        }
    }
}

/** Colours each item's icon of the menu in the theme's icon colour. */
fun android.view.Menu.setThemeIconColor() {
    for (index in 0 until size()) getItem(index).icon?.setThemeIconColor()
}
