package co.belvirex.app.utils.listeners

import com.shopify.buy3.Storefront

/**
 * A product cell's countdown timer reached zero.
 */
interface CountdownTimerListener {
    /**
     * Receives the product of the cell whose timer reached zero.
     */
    fun onCountdownTimerFinished(product: Storefront.Product)
}
