/*
 * Sets a TextView's text color from a color resource resolved against its context. A top-level
 * form takes the view as an argument.
 */
package co.belvirex.commonandroid

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun TextView.setTextResourceColor(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

/**
 * The separate JVM name avoids a clash with the extension, which compiles to the same static
 * signature.
 */
@JvmName("setTextViewResourceColor")
fun setTextResourceColor(textView: TextView, @ColorRes colorRes: Int) {
    textView.setTextResourceColor(colorRes)
}
