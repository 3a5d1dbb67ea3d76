package co.belvirex.app.utils.enums

import java.math.BigDecimal
import java.math.RoundingMode

enum class SubscriptionDiscountType {
    PERCENTAGE,
    FIXED_AMOUNT_OFF,
    FIXED_PRICE,
    ;

    /**
     * The subscription price of an item of [currentPrice]: [discountAmount] percent or amount off, or the fixed
     * price of the plan ([discountedPrice] when the store gives it, else [discountAmount]).
     */
    fun getDiscountedPrice(discountAmount: BigDecimal, currentPrice: BigDecimal, discountedPrice: BigDecimal?): BigDecimal =
        when (this) {
            // The discount is rounded to 2 places, half up. For example, 20 percent of 12.50 is
            // 2.50, giving 10.00.
            PERCENTAGE -> currentPrice.subtract(
                currentPrice.multiply(discountAmount).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
            )
            // The result never goes below zero: 5 off 3.00 gives 0.
            FIXED_AMOUNT_OFF -> currentPrice.subtract(discountAmount).max(BigDecimal.ZERO)
            // A zero, negative or null discountedPrice falls back to [discountAmount].
            FIXED_PRICE -> discountedPrice?.takeIf { it.signum() > 0 } ?: discountAmount
        }
}
