package co.belvirex.app.models.app

import co.belvirex.app.utils.pokos.CountdownTimerStateHolder
import com.shopify.buy3.Storefront

/**
 * A product in a list with the variant to show, whether it is a favourite and its countdown timer.
 */
data class ProductWithVariant(
    val product: Storefront.Product,
    val variant: Storefront.ProductVariant? = null,
    var favorite: Boolean = false,
    var countdownTimerStateHolder: CountdownTimerStateHolder? = null,
)
