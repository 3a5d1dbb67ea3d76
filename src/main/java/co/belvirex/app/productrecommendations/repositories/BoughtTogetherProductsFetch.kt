/*
 * Asks the recommendation source for the products bought together with one product; the repository
 * runs it as the last of its product-page attempts.
 */
package co.belvirex.app.productrecommendations.repositories

import co.belvirex.app.productrecommendations.models.RelationshipType

internal class BoughtTogetherProductsFetch(private val repository: ProductRecommendationsRepository, private val productId: String): suspend () -> List<String> {
    override suspend fun invoke(): List<String> {
        return repository.relatedProductsDataSource.fetchProducts(
            productId, RelationshipType.BOUGHT_TOGETHER
        )
    }
}
