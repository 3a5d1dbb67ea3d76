/*
 * Casts each element to SisterProduct and compares names with compareValues, so a null name sorts
 * first.
 */
package co.belvirex.app.productdetails.utils.repositories.blocks

import co.belvirex.app.productdetails.models.SisterProduct

// Orders sister products by their name
class SisterProductNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as SisterProduct).name, (b as SisterProduct).name)
}
