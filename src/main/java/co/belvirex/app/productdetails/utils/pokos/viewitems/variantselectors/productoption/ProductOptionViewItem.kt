package co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption

import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueViewItem

/** A product option as a variant selector shows it, with its [values]. */
open class ProductOptionViewItem(
    open val name: String,
    open val productOptionType: ProductOptionType,
) {
    /**
     * Open and empty here. A subclass overrides it to list its option's values, so a plain
     * instance shows none.
     */
    open val values: List<ProductOptionValueViewItem> = emptyList()
}
