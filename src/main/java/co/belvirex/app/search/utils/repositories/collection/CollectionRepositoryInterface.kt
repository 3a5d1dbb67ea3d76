/*
 * Declares collection lookup by id or by handle and paged product loading. hasReachedLastPage
 * reports the state left by the latest page fetch, and resetRequests clears it.
 */
package co.belvirex.app.search.utils.repositories.collection

import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.filter.FilterQuery

interface CollectionRepositoryInterface {
    suspend fun fetchCollectionById(collectionId: String): BelvirexCollection?

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun fetchCollectionByHandle(collectionHandle: String): BelvirexCollection?

    suspend fun fetchCollectionProducts(filterQuery: FilterQuery.Collection, fetchNextPage: Boolean): ProductsAndRelatedCategories

    fun hasReachedLastPage(): Boolean

    /**
     * Reports whether sorting and filtering can be applied together.
     */
    val canSortAndFilter: Boolean

    fun resetRequests()
}
