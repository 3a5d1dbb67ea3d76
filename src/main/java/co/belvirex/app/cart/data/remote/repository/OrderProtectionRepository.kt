/*
 * Order protection access. Whether protection is enabled and what its settings are come from the
 * data source, while the protection product is looked up by id among Shopify's products.
 */
package co.belvirex.app.cart.data.remote.repository

import co.belvirex.app.cart.data.remote.datasources.OrderProtectionDataSource
import co.belvirex.app.cart.data.remote.datasources.OrderProtectionDataSourceInterface
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.settings.integrations.orderprotection.OrderProtectionIntegration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import com.shopify.buy3.Storefront

interface OrderProtectionRepositoryInterface {
    val isEnabled: Boolean
    fun getOrderProtectionData(): OrderProtectionIntegration?
    suspend fun findRouteAsProduct(productId: String): ObjectResult<Storefront.Product>
}

/**
 * Route order protection: on when the store's settings enable its integration; its product (one variant per
 * premium) comes from Shopify.
 */
class OrderProtectionRepository(
    private val dataSource: OrderProtectionDataSourceInterface = OrderProtectionDataSource(),
) : OrderProtectionRepositoryInterface {

    /**
     * Recomputed from the data source on every read, so it follows the current settings; a null
     * integration means disabled.
     */
    override val isEnabled: Boolean
        get() = getOrderProtectionData() != null

    override fun getOrderProtectionData(): OrderProtectionIntegration? = dataSource.getOrderProtectionData()

    /**
     * An exception thrown by the product lookup becomes a Failure instead of propagating, so
     * callers branch on the result rather than catching.
     */
    override suspend fun findRouteAsProduct(productId: String): ObjectResult<Storefront.Product> = try {
        ObjectResult.Success(ShopifyProductsDataSource.findProductById(productId))
    } catch (e: Exception) {
        ObjectResult.Failure(e)
    }
}
