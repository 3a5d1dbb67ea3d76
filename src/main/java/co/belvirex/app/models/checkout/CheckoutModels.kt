package co.belvirex.app.models.checkout

import co.belvirex.commondomain.enums.payment.PaymentType

enum class CheckoutType {
    WEB,
    NATIVE,
}

data class GiftCard(val id: String, val amountUsed: Money?, val lastCharacters: String?)

/** The checkout the app keeps locally, with how it is paid and whether it is still open. */
data class LocalCheckout(val id: String, val paymentType: PaymentType, val isActive: Boolean)

data class Money(val amount: String, val currencyCode: String?)

data class Payment(val ready: Boolean, val errorMessage: String?)

data class ShippingRate(val id: String, val amount: Money?, val title: String?)
