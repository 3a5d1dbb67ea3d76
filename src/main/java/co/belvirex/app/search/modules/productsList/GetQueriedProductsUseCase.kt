/*
 * Fetches products for a filter query. Collection queries go to the collection repository and
 * search queries go to the search repository.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.SearchType
import co.belvirex.commondomain.models.filter.FilterQuery

/**
 * Both repositories are optional. A query whose repository is null yields an empty
 * ProductsAndRelatedCategories instead of failing.
 */
class GetQueriedProductsUseCase (
    private val collectionRepository: CollectionRepositoryInterface? = null,
    private val searchRepository: SearchRepositoryInterface? = null
) {
    /**
     * fetchNextPage is passed straight to the collection repository. For searches it replaces
     * searchType with NEXT_PAGE. A null query or any other subtype returns an empty result.
     */
    suspend operator fun invoke(
        filterQuery: FilterQuery?,
        fetchNextPage: Boolean = false,
        searchType: SearchType = SearchType.USER_REQUESTED_SEARCH
    ): ProductsAndRelatedCategories = when (filterQuery) {
        is FilterQuery.Collection -> collectionRepository?.fetchCollectionProducts(filterQuery, fetchNextPage) ?: ProductsAndRelatedCategories()
        is FilterQuery.Search -> searchRepository?.searchProducts(filterQuery, if (fetchNextPage) SearchType.NEXT_PAGE else searchType) ?: ProductsAndRelatedCategories()
        else -> ProductsAndRelatedCategories()
    }
}
