package co.belvirex.app.utils.pokos

import co.belvirex.app.models.promobanner.PromoBannerConfig
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/** A product's price as a picker shows it: the price, the compare-at price, the currency and any promo banner. */
data class ProductPrice(
    val product: Storefront.Product,
    val price: BigDecimal,
    val compareAtPrice: BigDecimal,
    val currency: String?,
    val promoConfig: PromoBannerConfig?,
)
