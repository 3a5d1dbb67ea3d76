/*
 * Recolors a menu item's title by wrapping it in a SpannableString with a foreground color span
 * over its full length.
 */
package co.belvirex.commonandroid.extensions.menu

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Colors the title of this menu item with the color resource [colorRes].
 */
fun MenuItem.setMenuItemTextColor(context: Context, @ColorRes colorRes: Int) {
    // A null title becomes an empty string, which gives a zero-length span and an empty title.
    val coloredTitle = SpannableString(title ?: "").apply {
        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setTitle(coloredTitle)
}
