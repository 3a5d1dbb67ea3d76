/*
 * Helpers that find view items of a given subtype in a block list and pass each match, together
 * with its list position, to a callback, so callers get both the item and where it sits.
 */
package co.belvirex.app.productdetails.utils.extensions

import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem

/**
 * Searches for and extracts a block of type T from the [PDPBlockViewItem]
 */
inline fun <reified T> List<PDPBlockViewItem>.getBlock(): T? = firstOrNull { it is T } as T?

inline fun <reified T: PDPBlockViewItem> List<PDPBlockViewItem>.getBlockWithIndex(callback: ((item: T, index: Int) -> Unit)) {
    val indexOfFirstMatchedViewItem = indexOfFirst { it is T }
    // indexOfFirst gives -1 when no item is a T, and then the callback is never called.
    if (indexOfFirstMatchedViewItem != -1) {
        val matchedViewItem = this[indexOfFirstMatchedViewItem] as T
        callback(matchedViewItem, indexOfFirstMatchedViewItem)
    }
}

/**
 * Unlike getBlockWithIndex, this calls the callback for every matching item in list order, not
 * just the first.
 */
inline fun <reified T: PDPBlockViewItem> List<PDPBlockViewItem>.getBlocksWithIndex(callback: ((item: T, index: Int) -> Unit)) {
    forEachIndexed { index, block ->
        if (block is T) {
            callback(block, index)
        }
    }
}
