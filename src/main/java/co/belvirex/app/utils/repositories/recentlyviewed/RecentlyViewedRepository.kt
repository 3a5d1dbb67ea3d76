package co.belvirex.app.utils.repositories.recentlyviewed

import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

interface RecentlyViewedRepositoryInterface {
    /** The products viewed last, newest first. */
    suspend fun getItems(): List<ProductWithVariantId>

    /** Records a view of [product]. */
    fun saveItem(product: Storefront.Product)
}

/**
 * The products the user viewed last (at most [MAX_ITEMS]), kept as raw ids in the preferences and read back from
 * the store.
 */
object RecentlyViewedRepository : RecentlyViewedRepositoryInterface {
    private const val KEY = "recently_viewed_products"
    private const val MAX_ITEMS = 10

    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource

    private var ids: List<String>
        get() = PreferencesHelper.getInstance().getString(KEY).orEmpty().split(',').filter { it.isNotBlank() }
        set(value) = PreferencesHelper.getInstance().putString(KEY, value.joinToString(","))

    override suspend fun getItems(): List<ProductWithVariantId> = ids.mapNotNull { id ->
        runCatching { ProductWithVariantId(productsDataSource.findProductById(id), "") }.getOrNull()
    }

    override fun saveItem(product: Storefront.Product) {
        val id = RawIdHelper.rawId(product)
        ids = (listOf(id) + ids.filter { it != id }).take(MAX_ITEMS)
    }
}
