package co.belvirex.commonui.pokos

internal data class HybridPageBlock(
    val pageId: String,
    val sourceUrl: String
)
