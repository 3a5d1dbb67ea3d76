package co.belvirex.app.utils.dataSources.filter

import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory

/** A provider of product filters, and of the products of a collection with filters applied. */
interface FilterDataSourceInterface {
    fun isEnabled(): Boolean

    /** Whether the provider also sorts the filtered products. */
    val canSort: Boolean

    /**
     * When this is false, callers should not expect fetchNextPage to bring more products.
     */
    val canFetchMoreProducts: Boolean

    suspend fun fetchCollectionProductsAndRelatedCategories(
        filterQuery: FilterQuery.Collection,
        fetchNextPage: Boolean
    ): ProductsAndRelatedCategories

    /**
     * Takes any FilterQuery, so it serves collections and searches alike.
     */
    suspend fun fetchFilterCategories(filterQuery: FilterQuery): List<FilterCategory>

    /** The filter provider for a collection ([isCollection]) or for a search. */
    fun interface Factory {
        fun create(isCollection: Boolean): FilterDataSourceInterface
    }
}
