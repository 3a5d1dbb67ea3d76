/*
 * Holds the display data for the payment block and tags it with the PAYMENT view type; every field
 * is read-only and non-null.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType

/**
 * Changing the button text or the shop pay flag needs a new instance, for example through copy.
 */
data class PaymentViewItem(
    override val id: String,
    val productAvailability: ProductAvailabilityType,
    val addToBagButtonText: String,
    val enableShopPayButton: Boolean
): PDPBlockViewItem(id, PDPViewType.PAYMENT.value)
