/*
 * Holds a page id together with its source URL.
 */
package co.belvirex.commonui.pokos

data class HybridPageBlock(
    val pageId: String,
    val sourceUrl: String
)
