/*
 * Each nullable numeric type gets orZero, mapping null to the zero of that same type.
 */
package co.belvirex.utilities.extensions.kotlin.numbers

fun Int?.orZero() = this ?: 0

fun Long?.orZero() = this ?: 0L

fun Float?.orZero() = this ?: 0f

fun Double?.orZero() = this ?: 0.0
