/*
 * Describes one product option shown inline, carrying values typed for inline rendering.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption

import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueInlineViewItem

/**
 * Unlike the dropdown form it has no modal flag, and it passes only name and type up to
 * ProductOptionViewItem.
 */
data class ProductOptionInlineViewItem(
    override val name: String,
    override val productOptionType: ProductOptionType,
    override val values: List<ProductOptionValueInlineViewItem>
) : ProductOptionViewItem(
    name = name, productOptionType = productOptionType
)
