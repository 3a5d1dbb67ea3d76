package co.belvirex.app.utils.repositories.recentlyviewed

import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

interface RecentlyViewedRepositoryInterface {
    /** Remembers that [product] was viewed (most recent first). */
    fun saveItem(product: Storefront.Product)

    /** The recently viewed products, most recent first, read again from the store. */
    suspend fun getItems(): ImmutableList<ProductWithVariantId>
}

/**
 * The products the shopper viewed last, kept in the preferences by the id of the variant viewed.
 */
object RecentlyViewedRepository : RecentlyViewedRepositoryInterface {

    private const val KEY_RECENTLY_VIEWED = "recently_viewed_variant_ids"
    private const val MAX_ITEMS = 10

    private val variantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource
    private val productsDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource

    override fun saveItem(product: Storefront.Product) {
        // Keyed by the product's first variant, not the one selected. A product without variants
        // is not saved.
        val variantId = product.variants?.edges?.firstOrNull()?.node?.let { RawIdHelper.rawId(it) } ?: return
        // Moves the viewed id to the front and drops its earlier entry: [a,b,c], then viewing b,
        // gives [b,a,c].
        val ids = listOf(variantId) + savedIds().filter { it != variantId }
        // Ids past MAX_ITEMS (10) fall off the end. Ids are joined with commas, so a raw id must
        // not contain one.
        PreferencesHelper.getInstance().putString(KEY_RECENTLY_VIEWED, ids.take(MAX_ITEMS).joinToString(","))
    }

    override suspend fun getItems(): ImmutableList<ProductWithVariantId> {
        val ids = savedIds()
        val variants = variantsDataSource.findVariantsById(ids).associateBy { RawIdHelper.rawId(it) }
        // the products whole, with what their page reads (the variant query names only title, handle, vendor and tags)
        val productIds = variants.values.mapNotNull { it.product }.map { RawIdHelper.rawId(it) }.distinct()
        val products = productsDataSource.findProductsById(productIds).associateBy { RawIdHelper.rawId(it) }
        // Keeps the saved order and skips ids whose variant or product no longer loads.
        return ids.mapNotNull { id ->
            variants[id]?.product?.let { products[RawIdHelper.rawId(it)] }?.let { ProductWithVariantId(it, id) }
        }.toImmutableList()
    }

    /**
     * Blank pieces are dropped, so a missing or empty preference gives no ids.
     */
    private fun savedIds(): List<String> =
        PreferencesHelper.getInstance().getString(KEY_RECENTLY_VIEWED)?.split(',')?.filter { it.isNotBlank() }.orEmpty()
}
