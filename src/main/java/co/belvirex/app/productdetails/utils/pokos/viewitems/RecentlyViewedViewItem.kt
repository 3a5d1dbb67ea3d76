/*
 * Block listing recently viewed products, each paired with a variant id.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.utils.pokos.ProductWithVariantId

/**
 * Uses PDPViewType.RECENTLY_VIEWED.value as its view type.
 */
internal data class RecentlyViewedViewItem(
    override val id: String,
    val products: List<ProductWithVariantId>
) : PDPBlockViewItem(id, PDPViewType.RECENTLY_VIEWED.value)
