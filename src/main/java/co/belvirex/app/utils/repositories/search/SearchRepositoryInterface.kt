/*
 * Declares the search operations: loading state as LiveData, a redirect lookup that may yield no
 * Uri, and a product search by filter query and search type.
 */
package co.belvirex.app.utils.repositories.search

import android.net.Uri
import androidx.lifecycle.LiveData
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.SearchType
import co.belvirex.commondomain.models.filter.FilterQuery

/** Product search through the store's search provider, page by page. */
interface SearchRepositoryInterface {
    val isLoadingLiveData: LiveData<Boolean>

    val supportsSearchTermRedirect: Boolean

    fun init()

    fun clearSearch()

    suspend fun fetchRedirect(query: String): Uri?

    suspend fun searchProducts(filterQuery: FilterQuery.Search, searchType: SearchType): ProductsAndRelatedCategories
}
