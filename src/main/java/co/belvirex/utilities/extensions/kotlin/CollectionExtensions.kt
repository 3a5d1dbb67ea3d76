/*
 * intersectIgnoreCase keeps the receiver's order and duplicates: ["A","a"] against ["a"] returns
 * both.
 */
package co.belvirex.utilities.extensions.kotlin

fun <T> MutableList<T>.addAsFirst(item: T) = add(0, item)

fun Collection<String>.intersectIgnoreCase(other: Collection<String>): List<String> =
    filter { item -> other.any { it.equals(item, ignoreCase = true) } }
