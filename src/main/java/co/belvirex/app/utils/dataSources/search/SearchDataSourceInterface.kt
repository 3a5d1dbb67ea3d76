package co.belvirex.app.utils.dataSources.search

import android.net.Uri
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery

/**
 * A product search backend.
 */
interface SearchDataSourceInterface {
    /** Whether the store has this search turned on. */
    fun isEnabled(): Boolean

    /** Whether the backend can send a search term to a page instead of results. */
    val supportsSearchTermRedirect: Boolean
        get() = false

    /** Whether typed text is searched as the shopper types (autocomplete). */
    fun isAutoCompleteAvailable(): Boolean = false

    /** A page of products for [filterQuery] and whether more pages follow. */
    suspend fun searchProducts(
        filterQuery: FilterQuery.Search,
        displaySoldOut: Boolean,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> = ProductsAndRelatedCategories() to false

    /** A page of autocomplete results for [searchTerm] and whether more pages follow. */
    suspend fun searchProductsWithAutoComplete(
        searchTerm: String,
        nextPage: Boolean
    ): Pair<ProductsAndRelatedCategories, Boolean?> = searchProducts(FilterQuery.Search(searchTerm), true, nextPage)

    /** The page a search term redirects to, if any. */
    suspend fun fetchRedirect(query: String): Uri? = null
}
