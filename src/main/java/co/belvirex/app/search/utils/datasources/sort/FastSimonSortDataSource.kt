/*
 * Offers a collection's sort orders as Fast Simon's init call reports them, and fetches the sorted
 * products by handing the collection, filters and chosen order to FastSimonFilterDataSource.
 * FastSimonFilterDataSource also holds the paging state, so it answers whether more products can
 * be fetched. Sort options come from a new Retrofit client on each call, keyed by the first
 * enabled Fast Simon integration in the settings.
 */
package co.belvirex.app.search.utils.datasources.sort

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.FastSimonIntegration
import co.belvirex.app.search.utils.datasources.filter.fastSimon.FastSimonFilterDataSource
import co.belvirex.app.search.utils.services.FastSimonService
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

/** A collection's products in Fast Simon's sort orders (the store's `isp_sort_options`), paged by Fast Simon. */
class FastSimonSortDataSource : CollectionSortDataSourceInterface {

    /**
     * Paging lives in FastSimonFilterDataSource, so this reads its flag instead of keeping one; a
     * fetch through either object moves that one shared state.
     */
    override val canFetchMoreProducts: Boolean
        get() = FastSimonFilterDataSource.canFetchMoreProducts

    override suspend fun getSortOptions(filterQuery: FilterQuery): List<BaseSortOption> {
        // With no enabled Fast Simon integration, integration is null and the request below still
        // goes out, with uuid and key left empty.
        val integration = IntegrationHelper.getIntegrationsFromSettings().filterIsInstance<FastSimonIntegration>().firstOrNull { it.enabled }
        // toFastSimonSortOption turns the init response into sort options; the category and search
        // parameters are all null, so Retrofit leaves them out of the query string.
        return RetrofitHelper.createClient(IntegrationValues.FAST_SIMON.url).create(FastSimonService::class.java)
            .getInitialInfo(
                domain = "instantsearchplus.myshopify.com",
                uuid = integration?.storeId.orEmpty(),
                key = integration?.key.orEmpty(),
                format = "json",
                originalCategory = null,
                originalCategoryId = null,
                relatedCategory = null,
                relatedCategoryId = null,
                isSearch = null,
            ).toFastSimonSortOption()
    }

    /**
     * sortOption and filters travel inside a FilterQuery.Collection and fetchNextPage is passed
     * through as given; of the combined result only the products are kept, and the related
     * categories are dropped.
     */
    override suspend fun fetchCollection(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        productLimit: Int,
        filters: List<FilterCategory>?
    ): List<Storefront.Product> =
        FastSimonFilterDataSource.fetchCollectionProductsAndRelatedCategories(
            FilterQuery.Collection(collection, filters, sortOption),
            fetchNextPage
        ).products

    /**
     * Nothing to clear here, since the paging state belongs to FastSimonFilterDataSource.
     */
    override fun resetSearch() = Unit
}
