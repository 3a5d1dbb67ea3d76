/*
 * Describes the checkout screen's rows as data for the checkout adapter: session, shipping, card
 * payment, other payment, selected store and order summary. The summary carries its amounts as
 * ready-formatted strings next to the cart items it lists.
 */
package co.belvirex.app.checkout.utils.sealeds

import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.enums.payment.PaymentType

/**
 * A row of the checkout screen; [viewType] picks its view holder in the checkout adapter.
 */
sealed class CheckoutItem(val viewType: Int) {

    data class Session(val userEmail: String?) : CheckoutItem(0)

    data class Shipping(val shippingAddress: BelvirexAddress, val shippingMethod: ShippingMethod?) : CheckoutItem(1)

    data class CardPayment(
        val card: CreditCard?,
        val billingEqualsShipping: Boolean,
        val billingAddress: String?,
        val hasSelectedStore: Boolean,
    ) : CheckoutItem(2)

    data class Payment(val paymentType: PaymentType) : CheckoutItem(3)

    /**
     * View types run from 0 to 5 but not in declaration order: Summary takes 4 and SelectedStore
     * takes 5, and any view holder lookup must use these same numbers.
     */
    data class SelectedStore(val storeLocation: StoreLocation) : CheckoutItem(5)

    data class Summary(
        val subtotal: String,
        val shipping: String,
        val tax: String,
        val giftCardValue: String?,
        val discountCodes: String,
        val discountValue: String?,
        val itemsCount: Int,
        val total: String,
        val note: String?,
        val isNotesFieldEnabled: Boolean,
        val products: List<CartItem>,
        val totalDuties: String?,
        val zeroAsFormattedCurrency: String,
    ) : CheckoutItem(4)
}
