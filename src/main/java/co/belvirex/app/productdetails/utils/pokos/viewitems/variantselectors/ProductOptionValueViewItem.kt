/*
 * Holds one option value's display state: its name, whether it is selected or purchasable, and an
 * optional image.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors

data class ProductOptionValueViewItem(
    val name: String,
    val isSelected: Boolean,
    val isAvailableForPurchase: Boolean,
    val imageUrl: String?
)
