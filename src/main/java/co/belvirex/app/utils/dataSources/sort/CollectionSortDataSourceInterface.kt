package co.belvirex.app.utils.dataSources.sort

import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

/** A provider of sort options, and of a collection's products in a sort order. */
interface CollectionSortDataSourceInterface {
    /**
     * Whether another page can follow the last one fetched.
     */
    val canFetchMoreProducts: Boolean

    suspend fun getSortOptions(filterQuery: FilterQuery): List<BaseSortOption>

    /**
     * [productLimit] is the page size; null [filters] means none.
     */
    suspend fun fetchCollection(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        productLimit: Int = DEFAULT_PRODUCT_LIMIT,
        filters: List<FilterCategory>? = null
    ): List<Storefront.Product>

    fun resetSearch()

    /** The sort provider for a collection ([isCollection]) or for a search. */
    fun interface Factory {
        fun create(isCollection: Boolean): CollectionSortDataSourceInterface
    }

    companion object {
        /**
         * The page size when a caller gives no [productLimit].
         */
        const val DEFAULT_PRODUCT_LIMIT = 8
    }
}
