/*
 * Serves product searches and autocomplete from Nosto. Each call asks Nosto for a page of up to 8
 * product ids, maps them through rawIdHelper, and loads the full products from the products data
 * source. Autocomplete also turns Nosto keyword hits into related categories. The fields current
 * and total hold paging state across calls. A call with nextPage false resets them, so a
 * first-page call must come before next-page calls for the same query, and each result is paired
 * with whether more products remain.
 */
package co.belvirex.app.search.modules.search.nosto

import android.net.Uri

import co.belvirex.app.models.settings.integrations.search.nosto.NostoSearchIntegration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.RelatedCategory
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.multiplatform.services.nosto.NostoService
import co.belvirex.multiplatform.services.nosto.models.type.InputSearchProducts
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.apollographql.apollo3.api.Optional

import javax.inject.Inject

class NostoSearch @Inject constructor(
    private val searchService: NostoService?,
    private val shopifyProductsDataSource: ProductsDataSourceInterface,
    private val rawIdHelper: RawIdHelperInterface,
    private val nostoSearchIntegration: NostoSearchIntegration?,
) : SearchDataSourceInterface {

    /**
     * Counts the products received so far for the current query and is sent as the start offset of
     * the next request.
     */
    private var current: Int = 0
    /**
     * Holds the total match count from the latest response, and is zero when there is no response.
     */
    private var total: Int = 0

    override val supportsSearchTermRedirect: Boolean = false

    override fun isEnabled(): Boolean = nostoSearchIntegration?.enabled.orFalse()

    override suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean> {

        val data = performSearch(
            filterQuery,
            filterQuery.query,
            nextPage,
            autoComplete = false
        )

        // For example, after the first page returns 8 of 20 matches, current is 8 and total is 20,
        // so more pages remain.
        return data to (current < total)
    }

    override fun isAutoCompleteAvailable(): Boolean = true

    override suspend fun searchProductsWithAutoComplete(
        searchTerm: String,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean> {

        val data = performSearch(
            filterQuery = null,
            searchTerm,
            nextPage,
            autoComplete = true
        )

        return data to (current < total)
    }

    /**
     * Always returns null, which matches supportsSearchTermRedirect being false.
     */
    override suspend fun fetchRedirect(query: String): Uri? {
        return null
    }

    private suspend fun performSearch(
        filterQuery: FilterQuery.Search?,
        searchTerm: String? = filterQuery?.query ?: "",
        nextPage: Boolean,
        autoComplete: Boolean
    ): ProductsAndRelatedCategories {

        // Returns an empty result without a service and leaves current and total unchanged.
        if (searchService == null) return ProductsAndRelatedCategories()

        if (!nextPage) {
            total = 0
            current = 0
        }


        // Autocomplete passes a null filterQuery, so it sends no filters and no sort.
        val nostoTopLevelFilters = filterQuery?.filterCategories?.map {
            it.toInputSearchTopLevelFilter()
        }

        // A sort is sent only when the option is a NostoSearchSortOption with a non-empty field,
        // and it is sent as a one-element list.
        val nostoSort = (filterQuery?.sortOption as? NostoSearchSortOption)
            ?.toInputSearchSort()
            ?.let {
                listOf(it)
            }

        var productIds: List<String>? = null
        var keywords: List<String>? = emptyList()

        if (!autoComplete) {

            val products = InputSearchProducts(
                limit = Optional.presentIfNotNull(8),
                start = Optional.presentIfNotNull(current),
                topLevelFilters = Optional.presentIfNotNull(nostoTopLevelFilters),
                sort = Optional.presentIfNotNull(nostoSort),
            )

            val response = searchService.search(
                products = products,
                query = searchTerm
            )

            // The offset grows by the number of products actually returned, not by the limit. For
            // example, start 8 with 5 returned gives 13.
            current += response?.search?.products?.size.orZero()
            total = response?.search?.products?.total.orZero()
            // Hits without a productId are dropped. A missing response leaves productIds null, and
            // that later becomes an empty lookup.
            productIds = response?.search?.products?.hits?.mapNotNull { it.productId }

        } else {

            val products = InputSearchProducts(
                limit = Optional.presentIfNotNull(8),
                start = Optional.presentIfNotNull(current),
                topLevelFilters = Optional.presentIfNotNull(nostoTopLevelFilters),
                sort = Optional.presentIfNotNull(nostoSort),
            )

            val response = searchService.searchAutocomplete(
                products = products,
                query = searchTerm
            )

            current += response?.search?.products?.size.orZero()
            total = response?.search?.products?.total.orZero()

            productIds = response?.search?.products?.hits?.mapNotNull { it.productId }
            // Keywords can be null here when the response has no keyword section; that yields no
            // related categories.
            keywords = response?.search?.keywords?.hits?.map { it.keyword }

        }


        // Nosto's ids are converted to the format expected by findProductsById.
        val gqlProductIds = productIds?.map {
            rawIdHelper.toProductId(it)
        }.orEmpty()

        // Keeps keywords only for autocomplete, so a regular search never returns related
        // categories.
        keywords = if (!autoComplete) null else keywords

        val products = shopifyProductsDataSource.findProductsById(
            productIds = gqlProductIds,
            includeOptions = true
        )

        // Each keyword becomes a title-only category with no handle or colour.
        val relatedCategories = keywords?.map {
            RelatedCategory(
                handle = null,
                title = it,
                backgroundColor = null
            )
        }.orEmpty()

        return ProductsAndRelatedCategories(
            products = products,
            relatedCategories = relatedCategories
        )
    }

}
