package co.belvirex.app.models.checkout

import co.belvirex.commondomain.enums.payment.PaymentType

enum class CheckoutType {
    WEB,
    NATIVE,
    SHOP_PAY,
    ;

    companion object {
        /** A card is paid in the app's own checkout, Shop Pay on its own page, the other payment types on the web checkout. */
        fun getFromPaymentType(paymentType: PaymentType): CheckoutType = when {
            // Checked before SHOP_PAY, so any type isNativeCheckout accepts goes native.
            paymentType.isNativeCheckout() -> NATIVE
            paymentType == PaymentType.SHOP_PAY -> SHOP_PAY
            else -> WEB
        }
    }
}

data class GiftCard(val id: String, val amountUsed: Money?, val lastCharacters: String?)

/** The checkout the app keeps locally, with how it is paid and whether it is still open. */
data class LocalCheckout(val id: String, val paymentType: PaymentType, val isActive: Boolean)

data class Money(val amount: String, val currencyCode: String?) {
    /**
     * Throws NumberFormatException when amount isn't a decimal number.
     */
    val amountAsDecimal: java.math.BigDecimal
        get() = amount.toBigDecimal()

    /**
     * Without a currency code, the currently selected currency is used.
     */
    fun getAmountAsCurrency(): String = co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
        .formatCurrency(amountAsDecimal, currencyCode ?: co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository.getCurrentSelectedCurrency())
}

data class Payment(val ready: Boolean, val errorMessage: String?)

/** A delivery option; [estimatedDeliveryDate] (ISO date) when the store gives one. */
data class ShippingRate(val id: String, val amount: Money?, val title: String?, val estimatedDeliveryDate: String? = null)
