/*
 * Describes a product page block that shows product options as dropdowns and tags itself with the
 * dropdown view type.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem

/**
 * The view type always comes from PDPViewType.VARIANT_DROPDOWN, so callers supply only the id and
 * the option list.
 */
data class VariantSelectionDropdownViewItem(
    override val id: String,
    val productOptions: List<ProductOptionDropdownViewItem>
) : PDPBlockViewItem(
    id,
    PDPViewType.VARIANT_DROPDOWN.value
)
