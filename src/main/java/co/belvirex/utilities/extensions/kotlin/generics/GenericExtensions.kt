/*
 * safeLet runs its block only when every argument is non-null and otherwise returns null, so a
 * block that itself returns null looks the same as a skipped one. The suspending variant takes a
 * suspend block, and equalsToAny tests array membership with equals.
 */
package co.belvirex.utilities.extensions.kotlin.generics

inline fun <A : Any, B : Any, R> safeLet(a: A?, b: B?, block: (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null

inline fun <A : Any, B : Any, C : Any, R> safeLet(a: A?, b: B?, c: C?, block: (A, B, C) -> R): R? =
    if (a != null && b != null && c != null) block(a, b, c) else null

inline fun <A : Any, B : Any, C : Any, D : Any, R> safeLet(a: A?, b: B?, c: C?, d: D?, block: (A, B, C, D) -> R): R? =
    if (a != null && b != null && c != null && d != null) block(a, b, c, d) else null

suspend fun <A : Any, B : Any, R> suspendingSafeLet(a: A?, b: B?, block: suspend (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null

infix fun <T> T.equalsToAny(values: Array<out T>): Boolean = values.contains(this)
