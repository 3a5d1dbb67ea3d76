package co.belvirex.datamodel.models.analytics

/**
 * Where a content block sits, for block analytics events.
 */
data class BlockAnalytics(
    val blockId: String?,
    val blockType: String?,
    val blockIndex: Int?,
    val pageId: String? = null,
)
