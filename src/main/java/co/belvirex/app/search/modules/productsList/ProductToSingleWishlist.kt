/*
 * Adds the given product's first variant to the first cached wishlist, then refreshes the model's
 * favorites. The object is itself a suspend function taking a CoroutineScope, so the caller
 * invokes it as a coroutine action. It reads the model's raw-id helper and wishlist repository and
 * calls back into the model on both success and failure.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.utils.extensions.shopify.firstVariant
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.commondomain.models.filter.FilterQuery
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistUpdateSource
import kotlinx.coroutines.CoroutineScope

internal class ProductToSingleWishlist(
    private val product: Storefront.Product,
    private val model: ProductsListViewModel,
    private val wishlistAddType: WishlistAddType
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A product without a first variant throws here, so the catch block reports the
            // failure instead of adding anything.
            val pVariant = product.firstVariant ?: throw
                    WishlistException.AddToWishlistException()
            val productId = model.rawIdHelper.rawId(pVariant)
            // Only the first cached wishlist's listId is used; an empty cache or a null listId
            // skips the add silently, but favorites are still refreshed.
            model.wishlistRepository.getWishlistCache().values.firstOrNull()?.listId?.let {
                (model.filterQuery as? FilterQuery.Collection)?.collection.let { collection ->
                    model.wishlistRepository.addItemToWishlistWithId(
                        wishlistId = it,
                        variantId = productId,
                        product = product
                    )
                }
            }
            model.refreshFavorites()
        } catch (e: WishlistException) {
            // Only WishlistException is caught here; any other exception propagates to the caller
            // without a refresh.
            model.sendUpdateWishlistErrorEvent(e)
            model.refreshFavorites()
        }
    }
}
