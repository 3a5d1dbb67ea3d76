/*
 * Wraps a call as a suspend function value: each invocation passes the stored input to the
 * repository data source's dashboard recommendations fetch.
 */
package co.belvirex.app.productrecommendations.repositories

internal class DashboardRecommendationsFetch(private val repository: ProductRecommendationsRepository, private val input: String): suspend () -> List<String> {
    override suspend fun invoke(): List<String> {
        return repository.relatedProductsDataSource.fetchDashboardRecommendations(
            input
        )
    }
}
