package co.belvirex.app.utils.helpers

import co.belvirex.app.models.promobanner.PromoBannerConfig
import java.math.BigDecimal
import java.math.RoundingMode

object PromoBannerPriceHelper {
    /** The price after the promotion's discount, or null when there is no price or no discount. */
    fun getPromoBannerPrice(price: BigDecimal?, promoBannerConfig: PromoBannerConfig?): BigDecimal? {
        // A missing, zero or negative percentage gives null, not the unchanged price.
        val percentage = promoBannerConfig?.discountPercentage?.takeIf { it.signum() > 0 } ?: return null
        price ?: return null
        // For example, 19.99 at 15% gives a discount of 2.9985, rounded to 3.00, so the result is
        // 16.99. Percentages over 100 floor at zero.
        return price.subtract(price.multiply(percentage).divide(BigDecimal(100), 2, RoundingMode.HALF_UP))
            .max(BigDecimal.ZERO)
    }
}
