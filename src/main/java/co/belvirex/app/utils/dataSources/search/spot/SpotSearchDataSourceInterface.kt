/*
 * Adds Spot steps to the general search source. The maps from buildBaseQuery, shaped by whether
 * sold-out items show, can go straight into performSearch's query, which returns products and
 * related categories with a nullable flag.
 */
package co.belvirex.app.utils.dataSources.search.spot

import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.commondomain.models.ProductsAndRelatedCategories

interface SpotSearchDataSourceInterface : SearchDataSourceInterface {

    fun buildBaseQuery(displaySoldOut: Boolean): List<Map<String, Any>>

    suspend fun performSearch(
        query: List<Map<String, Any?>>,
        nextPage: Boolean,
        searchTerm: String? = null
    ): Pair<ProductsAndRelatedCategories, Boolean?>

    val integration: SpotIntegration?
}
