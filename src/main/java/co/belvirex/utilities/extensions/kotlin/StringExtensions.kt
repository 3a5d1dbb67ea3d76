/*
 * Null, empty and whitespace-only strings count as blank; transformIfNotBlank returns a blank
 * receiver unchanged, so "  " stays "  " and null stays null.
 */
package co.belvirex.utilities.extensions.kotlin

fun String?.doIfNotNullOrBlank(isNotNullOrBlank: (String) -> Unit, isNullOrBlank: () -> Unit = {}) {
    if (this == null || isBlank()) isNullOrBlank() else isNotNullOrBlank(this)
}

fun String?.transformIfNotBlank(transform: (String) -> String): String? =
    if (isNullOrBlank()) this else transform(this)

fun String?.getIfNotBlank(default: () -> String): String = if (isNullOrBlank()) default() else this
