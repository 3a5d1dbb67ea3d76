package co.belvirex.commonandroid.extensions

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Resolved against this context's theme.
 */
@ColorInt
fun Context.getCompatColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * The application label, as the launcher shows it.
 */
fun Context.getApplicationName(): String = applicationInfo.loadLabel(packageManager).toString()

/**
 * Same as [getApplicationName].
 */
val Context.applicationName: String
    /**
     * The default getter name would clash with getApplicationName on the JVM.
     */
    @JvmName("applicationName")
    get() = getApplicationName()
