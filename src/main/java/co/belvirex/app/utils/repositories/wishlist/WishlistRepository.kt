package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.app.utils.helpers.RawIdHelper

interface WishlistRepositoryInterface {
    /** Whether the store has wishlists. */
    fun isWishlistEnabled(): Boolean

    fun getAllFavoriteVariantIds(): Set<String>

    fun isProductInAnyList(productId: String): Boolean

    fun clearWishlists()

    suspend fun initializeWishlistCache()
}

/**
 * The shopper's wishlists. The store's wishlist service (Java system property `belvirex.wishlists`) is not part of
 * the stand-ins, so it is off by default and the lists are kept in memory.
 */
object WishlistRepository : WishlistRepositoryInterface {

    private val favoriteVariantIdsByProduct = mutableMapOf<String, MutableSet<String>>()

    override fun isWishlistEnabled(): Boolean = System.getProperty("belvirex.wishlists")?.toBoolean() ?: false

    override fun getAllFavoriteVariantIds(): Set<String> =
        synchronized(favoriteVariantIdsByProduct) { favoriteVariantIdsByProduct.values.flatten().toSet() }

    override fun isProductInAnyList(productId: String): Boolean =
        synchronized(favoriteVariantIdsByProduct) {
            favoriteVariantIdsByProduct[RawIdHelper.rawId(productId)].orEmpty().isNotEmpty()
        }

    fun addFavorite(productId: String, variantId: String) {
        synchronized(favoriteVariantIdsByProduct) {
            favoriteVariantIdsByProduct.getOrPut(RawIdHelper.rawId(productId)) { mutableSetOf() }
                .add(RawIdHelper.rawId(variantId))
        }
    }

    /** The lists are kept in memory here: there is nothing to load. */
    override suspend fun initializeWishlistCache() = Unit

    override fun clearWishlists() {
        synchronized(favoriteVariantIdsByProduct) { favoriteVariantIdsByProduct.clear() }
    }
}
