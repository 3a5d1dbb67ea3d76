/*
 * Describes a product page block that lays product options out inline and tags itself with the
 * inline view type.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem

/**
 * isSisterProducts is false when omitted, and the view type always comes from
 * PDPViewType.VARIANT_INLINE.
 */
data class VariantSelectionInlineViewItem(
    override val id: String,
    val productOptions: List<ProductOptionInlineViewItem>,
    val isSisterProducts: Boolean = false
) : PDPBlockViewItem(
    id,
    PDPViewType.VARIANT_INLINE.value
)
