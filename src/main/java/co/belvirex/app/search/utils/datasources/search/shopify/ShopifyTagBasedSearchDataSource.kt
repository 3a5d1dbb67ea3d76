/*
 * Runs paged product searches for a term against the Shopify Storefront API. Each result page
 * comes with a flag that says whether more pages can be fetched. searchProducts hands the term to
 * performSearch. That method resets or reuses the pagination cursor, runs the query through
 * ShopifyHelper and stores the last product cursor for the next call. The cursor lives in the
 * companion object, so every instance shares it, and a next-page call continues whichever search
 * ran last.
 */
package co.belvirex.app.search.utils.datasources.search.shopify

import android.net.Uri
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.extensions.shopify.getLastProductCursor
import co.belvirex.app.utils.extensions.shopify.getProductsItems
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.utilities.LogHelperInterface
import com.shopify.buy3.Storefront

/**
 * Handles searching against the shopify storefront api using tags.
 */
class ShopifyTagBasedSearchDataSource(
    private val logger: LogHelperInterface = LogHelper
) : SearchDataSourceInterface {
    companion object {
        private const val PAGE_SIZE = 8

        private val isEnabled: Boolean
            get() = true

        private val isAutoCompleteAvailable: Boolean
            get() = false

        /**
         * Null or blank means there is no further page, which canFetchMoreProducts reports.
         */
        private var cursor: String? = null

        private val canFetchMoreProducts: Boolean
            get() = !cursor.isNullOrBlank()
    }

    override fun isAutoCompleteAvailable(): Boolean = Companion.isAutoCompleteAvailable

    override fun isEnabled(): Boolean = Companion.isEnabled

    override val supportsSearchTermRedirect: Boolean
        get() = false

    val canFetchMoreProducts: Boolean
        get() = Companion.canFetchMoreProducts

    override suspend fun searchProducts(filterQuery: FilterQuery.Search, displaySoldOut: Boolean, nextPage: Boolean): Pair<ProductsAndRelatedCategories, Boolean?> {
        val products = performSearch(filterQuery.query, displaySoldOut, nextPage, true)
        val productsAndCategories = ProductsAndRelatedCategories(products)
        // This is read after performSearch so the flag reflects the cursor just saved for this
        // page.
        val canFetchMore = canFetchMoreProducts
        return productsAndCategories to canFetchMore
    }

    /**
     * Redirects are not supported by this source.
     *
     * @param query: the search term that was searched for.
     * @return - always null.
     */
    override suspend fun fetchRedirect(query: String): Uri? {
        return null
    }

    private suspend fun performSearch(searchTerm: String, displaySoldOut: Boolean, nextPage: Boolean, includePriceRanges: Boolean = false): List<Storefront.Product> {
        try {
            // Prevent redundant calls
            if (nextPage && !canFetchMoreProducts) {
                return listOf()
            }

            // A fresh search drops the old cursor so the query starts at the first page instead of
            // continuing the previous term's results.
            if (!nextPage) {
                cursor = null
            }

            val productPage: Storefront.ProductConnection = (ShopifyHelper.performQuery(
                ProductQueries.searchProductsQuery(searchTerm, displaySoldOut, PAGE_SIZE, cursor, includePriceRanges)) as Storefront.QueryRoot).products
            // The cursor is saved before returning so a following call with nextPage true resumes
            // after this page's last product.
            cursor = productPage.getLastProductCursor()
            return productPage.getProductsItems()
        } catch (e: Exception){
            logger.logError(TAG, e.message, e)
            // The original exception is only logged, and callers always see a generic
            // FetchFailedException. This also covers a ClassCastException when the query result is
            // not a QueryRoot.
            throw AsyncException.FetchFailedException("Error fetching products")
        }
    }
}
