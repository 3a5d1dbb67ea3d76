package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.dataSources.shopify.subscription.ShopifySubscriptionProductsDataSource
import co.belvirex.app.utils.dataSources.subscription.RechargeDataSource

interface SubscriptionProductsRepositoryInterface {
    /** The subscription offer of the product of [productRawId], or null when it has none. */
    suspend fun getSubscriptionProduct(productRawId: String): SubscriptionProduct?

    /** Whether a subscription source (Recharge or Shopify selling plans) is on. */
    fun isEnabled(): Boolean
}

/**
 * The subscription offers (Shopify selling plans) of products, read once per product.
 */
object SubscriptionProductsRepository : SubscriptionProductsRepositoryInterface {

    /**
     * Null results are kept too, so a product without an offer is not fetched again. Nothing here
     * clears this cache.
     */
    private val cache = mutableMapOf<String, SubscriptionProduct?>()

    override fun isEnabled(): Boolean = RechargeDataSource.isEnabled() || ShopifySubscriptionProductsDataSource.isEnabled()

    override suspend fun getSubscriptionProduct(productRawId: String): SubscriptionProduct? {
        // Recharge takes precedence, and its answers are not cached.
        if (RechargeDataSource.isEnabled()) return RechargeDataSource.fetchSubscriptionProduct(productRawId)
        if (!ShopifySubscriptionProductsDataSource.isEnabled()) return null
        // The lock is released during the fetch, so two callers may fetch the same product. The
        // later write wins.
        synchronized(cache) { if (cache.containsKey(productRawId)) return cache[productRawId] }
        val product = ShopifySubscriptionProductsDataSource.fetchSubscriptionProduct(productRawId)
        synchronized(cache) { cache[productRawId] = product }
        return product
    }
}
