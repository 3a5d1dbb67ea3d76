/*
 * Null Booleans default to false or true; isNotNull is a plain null check.
 */
package co.belvirex.utilities.extensions.kotlin

fun Boolean?.orFalse() = this ?: false

fun Boolean?.orTrue() = this ?: true

fun Any?.isNotNull() = this != null
