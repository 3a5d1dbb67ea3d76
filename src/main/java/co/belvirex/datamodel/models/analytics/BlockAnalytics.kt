package co.belvirex.datamodel.models.analytics

/**
 * Where a content block sits, for block analytics events.
 */
data class BlockAnalytics(
    val blockId: String?,
    val blockType: String?,
    val blockIndex: Int?,
    val pageId: String? = null,
    val destinationSource: String? = null,
    val mediaUrl: String? = null,
) {
    /** An image block of the home page [multiBlockName], opening a [destinationSource]. */
    constructor(blockName: String, destinationSource: String, blockPosition: String, multiBlockName: String, imageUrl: String) :
        this(null, blockName, blockPosition.toIntOrNull(), multiBlockName, destinationSource, imageUrl)

    /** A video block of the home page [parentBlockName], opening an [eventPrefix] destination. */
    constructor(name: String, eventPrefix: String, position: String, parentBlockName: String, videoSource: String, isVideo: Boolean = true) :
        this(null, name, position.toIntOrNull(), parentBlockName, eventPrefix, videoSource)
}
