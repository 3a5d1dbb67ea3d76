/*
 * Turns recommended product ids into store products. Each public call builds id fetchers of type
 * suspend () -> List<String>, each handed this repository, and passes them to loadProducts, which
 * looks up every id in the store. Product pages try their fetchers in turn and keep the first
 * non-empty result.
 */
package co.belvirex.app.productrecommendations.repositories

import co.belvirex.app.productrecommendations.models.RelationshipType
import co.belvirex.app.productrecommendations.nosto.datasources.NostoDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.utilities.LogHelperInterface
import com.shopify.buy3.Storefront
import javax.inject.Inject

/**
 * Recommended products: their ids come from [relatedProductsDataSource], the products from the store
 * ([productsDataSource]). A product the store no longer has is left out.
 */
class ProductRecommendationsRepository @Inject constructor(
    internal val relatedProductsDataSource: NostoDataSourceInterface,
    private val productsDataSource: ProductsDataSourceInterface,
    private val logger: LogHelperInterface,
) : ProductRecommendationsRepositoryInterface {

    override suspend fun fetchPDPRecommendations(
        productId: String,
        secondaryId: String?,
        fallbackType: RelationshipType?,
    ): List<Storefront.Product> {
        // A null argument drops its step: with secondaryId null and fallbackType set, only the
        // fallback and then the bought-together fetch run.
        val attempts = listOfNotNull(
            secondaryId?.let { PDPRecommendationsFetch(this, productId, it) },
            fallbackType?.let { FallbackRelatedProductsFetch(this, productId, it) },
            BoughtTogetherProductsFetch(this, productId),
        )
        for (attempt in attempts) {
            val products = loadProducts(attempt)
            // An attempt that threw, returned no ids or matched no store product gives an empty
            // list and falls through to the next.
            if (products.isNotEmpty()) return products
        }
        return emptyList()
    }

    override suspend fun fetchDashboardRecommendations(slotId: String): List<Storefront.Product> =
        loadProducts(DashboardRecommendationsFetch(this, slotId))

    private suspend fun loadProducts(fetchIds: suspend () -> List<String>): List<Storefront.Product> {
        // A failing id fetch is logged and ends this attempt with no products.
        val ids = try {
            fetchIds()
        } catch (e: Exception) {
            logger.logError(TAG, "failed to fetch recommendations", e)
            return emptyList()
        }
        // Ids are looked up one by one in the order fetched; a failed or null lookup drops just
        // that id.
        return ids.mapNotNull { id ->
            try {
                productsDataSource.findProductById(id)
            } catch (e: Exception) {
                logger.logError(TAG, "recommended product $id not found", e)
                null
            }
        }
    }

    private companion object {
        const val TAG = "ProductRecommendationsRepository"
    }
}
