package co.belvirex.commondomain.enums.payment

import androidx.annotation.DrawableRes
import co.belvirex.commondomain.R

enum class PaymentType(@DrawableRes val logoResource: Int = R.drawable.ic_credit_card) {
    WEB_CHECKOUT,
    CREDIT_CARD,
    GOOGLE_PAY,
    SHOP_PAY(R.drawable.ic_shoppay),
    NATIVE_CREDIT_CARD,
    RECHARGE;

    /** Whether the order is placed in the app (paid by card), not on the store's checkout page. */
    fun isNativeCheckout(): Boolean = this == NATIVE_CREDIT_CARD
}
