/*
 * Block wrapping an optional product video.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo

/**
 * Passes PDPViewType.PRODUCT_VIDEO.value to the parent; productVideo may be null.
 */
internal data class ProductVideoViewItem(
    override val id: String,
    val productVideo: ProductVideo?
) : PDPBlockViewItem(id, PDPViewType.PRODUCT_VIDEO.value)
