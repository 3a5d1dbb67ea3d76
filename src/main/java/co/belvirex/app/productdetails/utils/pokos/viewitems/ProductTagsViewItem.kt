/*
 * Block holding a product's display tags.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.pokos.DisplayTag

/**
 * Passes PDPViewType.PRODUCT_TAGS.value to the parent; the tag list can be empty.
 */
internal data class ProductTagsViewItem(
    override val id: String,
    val tags: List<DisplayTag>
) : PDPBlockViewItem(id, PDPViewType.PRODUCT_TAGS.value)
