/*
 * Models checkout discounts as two kinds under one sealed type. An automatic discount passes its
 * title up as the shared code and leaves applicable null.
 */
package co.belvirex.app.models.checkout

import java.math.BigDecimal

sealed class Discount(open val code: String?, open val value: BigDecimal?, open val applicable: Boolean? = null) {

    data class AutomaticDiscount(
        val title: String?,
        val amount: BigDecimal?
    ) : Discount(title, amount)

    data class CodeDiscount(
        override val code: String?,
        val amount: BigDecimal?,
        val isApplicable: Boolean?
    ) : Discount(code, amount, isApplicable)
}
