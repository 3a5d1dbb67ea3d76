package co.belvirex.commonandroid.extensions.strings

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import androidx.annotation.ColorInt
import androidx.core.text.HtmlCompat

/**
 * The color this string describes ("#RRGGBB", "#AARRGGBB" or a color name), or null if it describes none.
 */
@ColorInt
fun String.getAsColor(): Int? {
    // parseColor fails on an empty string with an index error rather than an IllegalArgumentException
    if (isEmpty()) return null
    return try {
        // Example: "#FF0000" gives 0xFFFF0000.
        Color.parseColor(this)
    } catch (e: IllegalArgumentException) {
        // An unknown name or bad format gives null.
        null
    }
}

/**
 * Same as [getAsColor].
 */
val String.asColor: Int?
    @JvmName("asColor")
    get() = getAsColor()

/**
 * This text with an underline over all of it.
 */
fun CharSequence.underline(): SpannableString =
    SpannableString(this).apply {
        setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

/**
 * Null becomes an empty string.
 */
fun CharSequence?.orBlank(): CharSequence = this ?: ""

/**
 * Whether this URL points to a PDF file, its query and fragment left aside.
 */
fun String.isPdfUrl(): Boolean =
    substringBefore('#').substringBefore('?').endsWith(".pdf", ignoreCase = true)

/**
 * Legacy mode separates block elements with blank lines.
 */
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
