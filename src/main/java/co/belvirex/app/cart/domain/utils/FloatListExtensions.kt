package co.belvirex.app.cart.domain.utils

/** The value of the list closest to [value], or null for an empty list. */
fun List<Float>.findClosest(value: Float): Float? = minByOrNull { kotlin.math.abs(it - value) }
