/*
 * Binds a product id and a secondary id into a suspend function value; each invocation forwards
 * both, in that order, to the repository data source's PDP recommendations fetch.
 */
package co.belvirex.app.productrecommendations.repositories

internal class PDPRecommendationsFetch(private val repository: ProductRecommendationsRepository, private val productId: String, private val secondaryId: String): suspend () -> List<String> {
    override suspend fun invoke(): List<String> {
        return repository.relatedProductsDataSource.fetchPDPRecommendations(
            productId, secondaryId
        )
    }
}
