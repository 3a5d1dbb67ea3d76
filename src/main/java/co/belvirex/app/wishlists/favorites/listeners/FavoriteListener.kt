/*
 * Callbacks that a wishlist screen receives from its rows and header: opening an item, sharing,
 * adding to the bag, removing, editing and confirming list deletion. Removal and edit requests
 * pass row positions, while a finished edit passes the item itself.
 */
package co.belvirex.app.wishlists.favorites.listeners

import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.shopify.buy3.Storefront

interface FavoriteListener {
    fun onItemClick(product: ProductWithVariantId)

    fun onShareClick()

    fun onAddToBagClicked(product: Storefront.Product, variant: Storefront.ProductVariant)

    fun onRemoveItemClicked(position: Int)

    fun onEditItemClicked(position: Int)

    fun onItemEdited(favoriteItem: ProductWithVariantId)

    fun onConfirmDeleteListClicked()
}
