/*
 * Loads pages of collection products through the search service, using sort options from the
 * enabled search integration, then resolves the returned hit ids to Storefront products through
 * the products data source. Paging state lives in current and total: a call with fetchNextPage
 * false resets both first, each call advances current, and canFetchMoreProducts compares the two.
 */
package co.belvirex.app.search.modules.search.nosto

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.nosto.NostoSearchIntegration
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.multiplatform.services.nosto.NostoService
import co.belvirex.multiplatform.services.nosto.models.type.InputSearchProducts
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.apollographql.apollo3.api.Optional
import com.shopify.buy3.Storefront
import javax.inject.Inject

class NostoSortDataSource @Inject constructor(
    integrationHelper: IntegrationHelper,
    private val searchService: NostoService?,
    private val productsDataSource: ProductsDataSourceInterface,
    private val rawIdHelper: RawIdHelperInterface,
) : CollectionSortDataSourceInterface {

    /**
     * Takes the first enabled NostoSearchIntegration from settings; when there is none,
     * getSortOptions returns an empty list.
     */
    private val nostoSearchIntegration: NostoSearchIntegration? = integrationHelper
        .integrationsFromSettings
        .firstOrNull { it is NostoSearchIntegration && it.enabled } as? NostoSearchIntegration

    /**
     * current counts the products received so far and is sent as page; total is the count from the
     * last response.
     */
    private var total: Int = 0
    private var current: Int = 0

    override val canFetchMoreProducts: Boolean
        get() = current < total

    /**
     * Options that toNostoSearchSortOption maps to null are dropped, and partition keeps the order
     * inside each group, so fields [price, "", name] become ["", price, name].
     */
    override suspend fun getSortOptions(filterQuery: FilterQuery): List<BaseSortOption> {
        // Options without a field (relevance) are listed first
        return nostoSearchIntegration?.sortOptions
            ?.mapNotNull { it.toNostoSearchSortOption() }
            ?.partition { it.field.isEmpty() }
            ?.let { (sortByRelevancy, others) ->
                sortByRelevancy + others
            }
            .orEmpty()
    }

    override suspend fun fetchCollection(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        productLimit: Int,
        filters: List<FilterCategory>?
    ): List<Storefront.Product> {
        if(!fetchNextPage) {
            resetSearch()
        }
        val searchQuery = searchService?.collection(
            products = InputSearchProducts(
                categoryId = collection.id?.let { Optional.present(it) } ?: Optional.absent(),
                sort = (sortOption as? NostoSearchSortOption)?.toInputSearchSort()
                    ?.let { listOf(it) }
                    ?.let { Optional.present(it) } ?: Optional.absent(),
                page = Optional.present(current),
                limit = Optional.present(productLimit),
            ),
            explain = false,
        )

        // For example, current 0 with 24 products and total 100 gives current 24, so more can be
        // fetched; a missing response sets total to 0, which stops paging.
        current += searchQuery?.search?.products?.size.orZero()
        total = searchQuery?.search?.products?.total.orZero()

        // Hits without a productId are skipped, and the rest are converted by rawIdHelper and
        // looked up with price ranges included.
        val products = searchQuery?.search?.products?.hits?.mapNotNull {
            it.productId
        }.orEmpty().map {
            rawIdHelper.toProductId(it)
        }
        return productsDataSource.findProductsById(products, includePriceRange = true)
    }

    override fun resetSearch() {
        total = 0
        current = 0
    }
}
