/*
 * Null-safe defaults and comparison helpers for BigDecimal, all built on compareTo, so scale is
 * ignored.
 */
package co.belvirex.utilities.extensions.kotlin.numbers

import java.math.BigDecimal

fun BigDecimal?.orZero() = this ?: BigDecimal.ZERO

/**
 * Uses compareTo rather than equals, so 0.00 counts as zero even though its scale differs from
 * BigDecimal.ZERO.
 */
fun BigDecimal.isZero() = compareTo(BigDecimal.ZERO) == 0

fun BigDecimal.isGreaterThan(value: BigDecimal) = compareTo(value) == 1

fun BigDecimal.isGreaterThanOrEqualTo(value: BigDecimal) = compareTo(value).let {
    it == 1 || it == 0
}

fun BigDecimal.isLessThanOrEqualTo(value: BigDecimal) = compareTo(value).let {
    it == -1 || it == 0
}

fun BigDecimal.isLessThan(value: BigDecimal) = compareTo(value) == -1

fun BigDecimal.zeroIsNull(): BigDecimal? = if (isZero()) null else this
