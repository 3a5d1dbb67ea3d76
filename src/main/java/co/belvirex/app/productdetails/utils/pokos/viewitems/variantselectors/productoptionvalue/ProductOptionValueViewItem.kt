package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue

/** A value of a product option as a variant selector shows it. */
open class ProductOptionValueViewItem(
    open val name: String,
    open val isSelected: Boolean,
    open val isAvailableForPurchase: Boolean,
)
