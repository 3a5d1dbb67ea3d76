/*
 * Data for one dropdown option value: the shared name, selection and purchase flags, plus an
 * optional image URL.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue

data class ProductOptionValueDropdownViewItem(
    override val name: String,
    override val isSelected: Boolean,
    override val isAvailableForPurchase: Boolean,
    val imageUrl: String?
) : ProductOptionValueViewItem(name, isSelected, isAvailableForPurchase)
