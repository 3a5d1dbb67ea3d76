package co.belvirex.app.productdetails.utils.extensions

import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock

/**
 * Searches for and extracts a block of type T from the [PDPBlock]
 */
inline fun <reified T> List<PDPBlock>.getBlock(): T? = firstOrNull { it is T } as T?
