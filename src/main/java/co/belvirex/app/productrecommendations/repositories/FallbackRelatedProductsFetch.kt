/*
 * Packages a related-products request as a suspend function value that callers can hold and run
 * later; each invocation asks the repository's data source for products of the stored fallback
 * relationship type for the stored product id.
 */
package co.belvirex.app.productrecommendations.repositories

import co.belvirex.app.productrecommendations.models.RelationshipType

internal class FallbackRelatedProductsFetch(private val repository: ProductRecommendationsRepository, private val productId: String, private val fallbackType: RelationshipType): suspend () -> List<String> {
    override suspend fun invoke(): List<String> {
        return repository.relatedProductsDataSource.fetchProducts(
            productId, fallbackType
        )
    }
}
