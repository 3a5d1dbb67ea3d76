package co.belvirex.app.utils.listeners

import com.shopify.buy3.Storefront

/**
 * The favourite (heart) button of a product cell was toggled.
 */
interface FavoriteProductListener {
    fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product)
}
