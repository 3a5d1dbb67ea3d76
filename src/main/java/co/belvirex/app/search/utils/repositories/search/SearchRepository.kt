/*
 * Keeps shared state in one object: the next-page flag, the last related categories and a counter
 * of running searches. Each search first rejects empty input, then uses either autocomplete or a
 * full search. It raises the loading counter for as long as it runs, so observers see whether any
 * search is in progress. The data source is read from the application on each use, so it follows
 * the current search feature.
 */
package co.belvirex.app.search.utils.repositories.search

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.RelatedCategory
import co.belvirex.commondomain.models.SearchType
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.utilities.extensions.kotlin.orFalse

/**
 * Product search through the store's search provider (the search feature's data source), a page at a time: a new
 * search starts at the first page, [SearchType.NEXT_PAGE] asks for the following one while the provider has more
 * (past the last page it answers no products with the search's related categories, which the product list shows).
 */
object SearchRepository : SearchRepositoryInterface {

    private val dataSource: SearchDataSourceInterface
        get() = BelvirexBaseApplication.getInstance().searchFeature.searchDataSource

    /**
     * Posted from setLoading and true while at least one search is running; postValue lets the
     * update come from any thread.
     */
    override val isLoadingLiveData = MutableLiveData(false)

    /**
     * Set from the data source's hasMore after each search. init and clearSearch reset it, so a
     * next-page call then returns no products.
     */
    private var canFetchMore = false
    /**
     * Kept from the last search so that a next-page call past the end can still return them.
     */
    private var relatedCategories = emptyList<RelatedCategory>()
    /**
     * Number of searches in flight. If two searches overlap, loading stays true until both have
     * finished.
     */
    private var loadingCount = 0

    override val supportsSearchTermRedirect: Boolean
        get() = dataSource.supportsSearchTermRedirect

    override fun init() {
        canFetchMore = false
    }

    override fun clearSearch() {
        canFetchMore = false
    }

    override suspend fun fetchRedirect(query: String): Uri? = dataSource.fetchRedirect(query)

    override suspend fun searchProducts(filterQuery: FilterQuery.Search, searchType: SearchType): ProductsAndRelatedCategories {
        // A blank query is accepted only with filters; whitespace alone with no filters throws.
        if (filterQuery.query.isBlank() && !filterQuery.hasFilters) {
            throw FeatureException.InvalidSearchException("empty search")
        }
        val nextPage = searchType == SearchType.NEXT_PAGE
        // No request is made past the last page. The result has no products and carries the
        // previous related categories.
        if (nextPage && !canFetchMore) return ProductsAndRelatedCategories(relatedCategories = relatedCategories)
        // Paired with the decrement in finally, so a data source that throws still lowers the
        // counter.
        setLoading(1)
        try {
            val source = dataSource
            // Autocomplete runs only for a new autocomplete search whose source supports it. It
            // receives just the query text, so filters apply only on the other path.
            val (result, hasMore) = if (searchType == SearchType.NEW_AUTO_COMPLETE_SEARCH && source.isAutoCompleteAvailable()) {
                source.searchProductsWithAutoComplete(filterQuery.query, nextPage)
            } else {
                // Sold-out products are shown unless the theme options turn them off; missing
                // theme options count as showing them.
                val displaySoldOut = BelvirexConfiguration.themeOptions?.displaySoldOutProducts ?: true
                source.searchProducts(filterQuery, displaySoldOut, nextPage)
            }
            // A null hasMore counts as no more pages.
            canFetchMore = hasMore.orFalse()
            relatedCategories = result.relatedCategories
            return result
        } finally {
            setLoading(-1)
        }
    }

    /**
     * Synchronized so that concurrent increments and decrements can't lose updates to the counter.
     */
    @Synchronized
    private fun setLoading(change: Int) {
        loadingCount += change
        isLoadingLiveData.postValue(loadingCount > 0)
    }
}
