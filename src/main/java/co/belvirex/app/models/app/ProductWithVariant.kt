package co.belvirex.app.models.app

import co.belvirex.app.utils.pokos.CountdownTimerStateHolder
import com.shopify.buy3.Storefront

/**
 * A product in a list with the variant to show, whether it is a favourite and its countdown timer.
 */
data class ProductWithVariant(
    val product: Storefront.Product,
    val variant: Storefront.ProductVariant? = null,
    val favorite: Boolean = false,
    val countdownTimerStateHolder: CountdownTimerStateHolder? = null,
)
