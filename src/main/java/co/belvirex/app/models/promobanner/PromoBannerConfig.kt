package co.belvirex.app.models.promobanner

import androidx.annotation.ColorInt
import java.math.BigDecimal

/**
 * Where the banner is drawn: over the product image, or below the price.
 */
enum class PromoBannerPosition {
    IMAGE_OVERLAY,
    BELOW_PRICE,
}

/**
 * A promotion banner: where it shows, its text and colours, and the discount (percent) it applies to prices.
 */
data class PromoBannerConfig(
    val position: PromoBannerPosition,
    val text: String,
    @ColorInt val textColorInt: Int,
    @ColorInt val backgroundColorInt: Int,
    val discountPercentage: BigDecimal? = null,
)
