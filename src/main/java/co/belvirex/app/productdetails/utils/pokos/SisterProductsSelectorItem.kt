/*
 * Pairs an inline product option item with payloads for its values, empty by default. As a plain
 * class, instances compare by identity.
 */
package co.belvirex.app.productdetails.utils.pokos

import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.InlineProductOptionValueItemPayload

class SisterProductsSelectorItem(
    val inlineSelectorItem: ProductOptionInlineViewItem,
    val updatePayloads: List<InlineProductOptionValueItemPayload> = emptyList()
)
