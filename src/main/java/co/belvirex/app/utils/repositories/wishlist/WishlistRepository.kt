/*
 * Keeps the shopper's wishlists in an in-memory map keyed by list id. The map is filled from the
 * wishlist data source for the signed-in customer on first read, then updated with each list the
 * service returns after a change. Every mutation goes to the service first and only then replaces
 * the cached list, so a failed call leaves the cache untouched. Reads of the map hold its lock,
 * and getWishlistCache hands out a copy. Products for list pages are looked up through the Shopify
 * products data source.
 */
package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.wishlist.SimplisticDataSource
import co.belvirex.app.utils.dataSources.wishlist.WishlistDataSourceInterface
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.wishlist.WishItem
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistUpdateSource
import com.shopify.buy3.Storefront

interface WishlistRepositoryInterface {
    /** Whether the store has wishlists. */
    fun isWishlistEnabled(): Boolean

    /** Whether the shopper keeps several named lists (else one list of favourites). */
    val supportsMultiWishlist: Boolean

    fun getAllFavoriteVariantIds(): Set<String>

    fun isProductInAnyList(productId: String): Boolean

    fun clearWishlists()

    suspend fun initializeWishlistCache()

    /** The signed-in customer's lists by id, loaded from the service the first time. */
    suspend fun getWishlistCache(): Map<String, Wishlist>

    fun getWishlistsForProduct(productRawId: String): List<Wishlist>

    /** One page of a list's items as products, and whether it was the last page. */
    suspend fun getSelectedWishlistItemsForPage(page: Int, listId: String): Pair<List<ProductWithVariantId>?, Boolean>

    /** Whether the service's copy of [wishlist] has other items than [wishlist]. */
    fun favoritesHaveChanged(wishlist: Wishlist): Boolean

    suspend fun createWishlist(name: String): Wishlist

    suspend fun renameWishlist(wishlistId: String, name: String): Wishlist

    suspend fun deleteWishlist(wishlistId: String, source: WishlistUpdateSource?)

    suspend fun addItemToWishlistWithId(
        wishlistId: String,
        variantId: String,
        product: Storefront.Product,
        addType: WishlistAddType? = null,
        sourceType: WishlistUpdateSource? = null,
        sourceId: String? = null
    ): Wishlist

    suspend fun removeVariantFromWishlist(
        wishlistId: String,
        variantId: String,
        product: Storefront.Product,
        rawIdHelper: RawIdHelperInterface,
        source: WishlistUpdateSource?,
        sourceId: String?
    ): Wishlist?

    /** Removes every variant of [product] from the list. */
    suspend fun removeProductFromWishList(listId: String, product: Storefront.Product): Wishlist?

    suspend fun updateWishItemInWishlist(wishlistId: String, product: Storefront.Product, newVariantId: String, oldVariantId: String)
}

/**
 * The shopper's wishlists, kept by the store's wishlist service ([SimplisticDataSource]) for the signed-in customer
 * and cached here. Wishlists are on where the store's settings enable the service.
 */
object WishlistRepository : WishlistRepositoryInterface {

    private const val PAGE_SIZE = 10

    private val dataSource: WishlistDataSourceInterface = SimplisticDataSource
    private val userRepository: UserRepositoryInterface = UserRepository
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource

    /**
     * Insertion-ordered, so lists come back in the order the service gave them or they were
     * created; guarded by synchronized blocks on itself.
     */
    private val cache = linkedMapOf<String, Wishlist>()
    /**
     * False until a full load succeeds, and false again after clearWishlists, which makes the next
     * getWishlistCache reload.
     */
    private var cacheLoaded = false

    override fun isWishlistEnabled(): Boolean = dataSource.isEnabled

    override val supportsMultiWishlist: Boolean
        get() = dataSource.supportsMultiWishlist

    override fun getAllFavoriteVariantIds(): Set<String> =
        synchronized(cache) { cache.values.flatMap { list -> list.items.map { it.variantId } }.toSet() }

    override fun isProductInAnyList(productId: String): Boolean =
        synchronized(cache) { cache.values.any { list -> list.items.any { it.productId == RawIdHelper.rawId(productId) } } }

    override fun clearWishlists() {
        synchronized(cache) {
            cache.clear()
            cacheLoaded = false
        }
    }

    private suspend fun customerId(): String =
        userRepository.getUserId() ?: throw IllegalStateException("No signed-in customer")

    private fun keep(wishlist: Wishlist): Wishlist {
        // A list with no id is returned but not cached.
        synchronized(cache) { wishlist.listId?.let { cache[it] = wishlist } }
        return wishlist
    }

    override suspend fun initializeWishlistCache() {
        // The service is called outside the lock; the old cache is swapped for the new lists in
        // one locked block.
        val lists = dataSource.getWishlists(customerId())
        synchronized(cache) {
            cache.clear()
            lists.forEach { list -> list.listId?.let { cache[it] = list } }
            cacheLoaded = true
        }
    }

    override suspend fun getWishlistCache(): Map<String, Wishlist> {
        if (!cacheLoaded) initializeWishlistCache()
        // Returns a copy, so callers can neither change the cache nor see later updates.
        return synchronized(cache) { LinkedHashMap(cache) }
    }

    override fun getWishlistsForProduct(productRawId: String): List<Wishlist> =
        synchronized(cache) { cache.values.filter { list -> list.items.any { it.productId == productRawId } } }

    override suspend fun getSelectedWishlistItemsForPage(
        page: Int,
        listId: String
    ): Pair<List<ProductWithVariantId>?, Boolean> {
        // An unknown list gives no products and reports itself as the last page.
        val items = getWishlistCache()[listId]?.items ?: return Pair(null, true)
        // Pages count from 0. With 23 items, page 1 is items 10 to 19 and page 2 is the last 3,
        // where (2 + 1) * 10 = 30 >= 23 marks the end.
        val pageItems = items.drop(page * PAGE_SIZE).take(PAGE_SIZE)
        // Items whose product lookup throws are left out, so a page can hold fewer than PAGE_SIZE
        // products.
        val products = pageItems.mapNotNull { item ->
            runCatching { ProductWithVariantId(productsDataSource.findProductById(item.productId), item.variantId) }
                .getOrNull()
        }
        return Pair(products, (page + 1) * PAGE_SIZE >= items.size)
    }

    override fun favoritesHaveChanged(wishlist: Wishlist): Boolean {
        // A list that is not cached counts as changed. Otherwise the variant ids are compared in
        // order, so a reordering also counts as a change.
        val kept = synchronized(cache) { cache[wishlist.listId] } ?: return true
        return kept.items.map { it.variantId } != wishlist.items.map { it.variantId }
    }

    override suspend fun createWishlist(name: String): Wishlist = keep(dataSource.createWishlist(customerId(), name))

    override suspend fun renameWishlist(wishlistId: String, name: String): Wishlist =
        keep(dataSource.renameWishlist(customerId(), wishlistId, name))

    override suspend fun deleteWishlist(wishlistId: String, source: WishlistUpdateSource?) {
        // The list leaves the cache only after the service deletes it.
        dataSource.deleteWishlist(customerId(), wishlistId)
        synchronized(cache) { cache.remove(wishlistId) }
    }

    /**
     * Both the product id and the variant id are stored as raw ids.
     */
    override suspend fun addItemToWishlistWithId(
        wishlistId: String,
        variantId: String,
        product: Storefront.Product,
        addType: WishlistAddType?,
        sourceType: WishlistUpdateSource?,
        sourceId: String?
    ): Wishlist = keep(
        dataSource.addItem(
            customerId(),
            wishlistId,
            WishItem(productHandle = product.handle, productId = RawIdHelper.rawId(product), variantId = RawIdHelper.rawId(variantId))
        )
    )

    override suspend fun removeVariantFromWishlist(
        wishlistId: String,
        variantId: String,
        product: Storefront.Product,
        rawIdHelper: RawIdHelperInterface,
        source: WishlistUpdateSource?,
        sourceId: String?
    ): Wishlist? = keep(dataSource.removeItem(customerId(), wishlistId, rawIdHelper.rawId(variantId)))

    override suspend fun removeProductFromWishList(listId: String, product: Storefront.Product): Wishlist? {
        val productId = RawIdHelper.rawId(product)
        // Works from the cached list; a list that is not cached gives null.
        var wishlist = getWishlistCache()[listId] ?: return null
        // Each matching variant is removed with its own service call, and the list from the last
        // call is returned. With no matching items, the cached list comes back unchanged.
        wishlist.items.filter { it.productId == productId }.forEach {
            wishlist = keep(dataSource.removeItem(customerId(), listId, it.variantId))
        }
        return wishlist
    }

    override suspend fun updateWishItemInWishlist(
        wishlistId: String,
        product: Storefront.Product,
        newVariantId: String,
        oldVariantId: String
    ) {
        // The new variant is added before the old one is removed, so if the add fails the old item
        // stays in the list.
        addItemToWishlistWithId(wishlistId, newVariantId, product)
        keep(dataSource.removeItem(customerId(), wishlistId, oldVariantId))
    }
}
