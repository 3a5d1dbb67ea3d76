/*
 * Describes one product option shown as a dropdown, carrying values typed for dropdown rendering.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption

import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueDropdownViewItem

/**
 * Name and type are passed to the ProductOptionViewItem constructor, while values is overridden
 * here with the dropdown value type; showDropdownModalOnClick is a flag that only this subtype
 * carries.
 */
data class ProductOptionDropdownViewItem(
    override val name: String,
    override val productOptionType: ProductOptionType,
    override val values: List<ProductOptionValueDropdownViewItem>,
    val showDropdownModalOnClick: Boolean
) : ProductOptionViewItem(
    name = name, productOptionType = productOptionType
)
