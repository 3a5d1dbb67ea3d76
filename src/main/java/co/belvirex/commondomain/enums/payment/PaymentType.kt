package co.belvirex.commondomain.enums.payment

import androidx.annotation.DrawableRes
import co.belvirex.commondomain.R

/**
 * Types without a logo of their own show the credit card icon. paymentMethod drops underscores, so
 * AFTER_PAY gives "afterpay".
 */
enum class PaymentType(@DrawableRes val logoResource: Int = R.drawable.ic_credit_card) {
    WEB_CHECKOUT,
    CREDIT_CARD,
    GOOGLE_PAY,
    SHOP_PAY(R.drawable.ic_shoppay),
    NATIVE_CREDIT_CARD,
    RECHARGE,
    QUAD_PAY,
    AFTER_PAY,
    KLARNA,
    SEZZLE,
    AFFIRM;

    /** The installment provider's integration name (e.g. "afterpay"). */
    val paymentMethod: String
        get() = name.lowercase().replace("_", "")

    /** Whether the order is placed in the app (paid by card), not on the store's checkout page. */
    fun isNativeCheckout(): Boolean = this == NATIVE_CREDIT_CARD
}
