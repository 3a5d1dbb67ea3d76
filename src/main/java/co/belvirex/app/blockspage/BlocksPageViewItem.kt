/*
 * Defines the items a blocks page can hold. Each subtype passes its own fixed viewType to the
 * superclass constructor, so CUSTOM, EMPTY and UNKNOWN always match their subtype.
 */
package co.belvirex.app.blockspage

import kotlinx.coroutines.flow.StateFlow

sealed class BlocksPageViewItem(
    open val viewType: BlockTypeEnum,
) {

    /**
     * variables is a StateFlow, so collectors receive the current map at once and then each later
     * update.
     */
    data class CustomViewItem(
        val blockId: String,
        val customBlockId: String,
        val url: String,
        val multiplier: Float?,
        val variables: StateFlow<Map<String, Any>>,
    ) : BlocksPageViewItem(BlockTypeEnum.CUSTOM)

    data object EmptyItem : BlocksPageViewItem(
        viewType = BlockTypeEnum.EMPTY
    )

    data object UnknownItem : BlocksPageViewItem(
        viewType = BlockTypeEnum.UNKNOWN
    )
}
