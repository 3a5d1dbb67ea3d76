package co.belvirex.app.utils.dataSources.shopify.subscription

import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct

/**
 * Subscription offers from Shopify selling plans. They are on when the Java system property
 * `belvirex.shopifySubscriptions` is true; the Storefront stand-in has no selling plans, so no product has an offer.
 */
object ShopifySubscriptionProductsDataSource {

    /**
     * Off unless the property equals "true", ignoring case. A missing property means off.
     */
    fun isEnabled(): Boolean = System.getProperty("belvirex.shopifySubscriptions")?.toBoolean() ?: false

    /**
     * Always null, so no product has a subscription offer.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun fetchSubscriptionProduct(productRawId: String): ShopifySubscriptionProduct? = null
}
