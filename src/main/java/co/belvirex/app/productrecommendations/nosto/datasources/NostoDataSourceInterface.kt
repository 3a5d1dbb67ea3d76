package co.belvirex.app.productrecommendations.nosto.datasources

import co.belvirex.app.productrecommendations.models.RelationshipType

/** Product ids that Nosto recommends; each list is in Nosto's order. */
interface NostoDataSourceInterface {
    /** The products of the product page's recommendation slot [secondaryId] for [productId]. */
    suspend fun fetchPDPRecommendations(productId: String, secondaryId: String): List<String>

    /** The products of the front page's recommendation slot [input]. */
    suspend fun fetchDashboardRecommendations(input: String): List<String>

    /** The products related to [productId] by [relationshipType]. */
    suspend fun fetchProducts(productId: String, relationshipType: RelationshipType): List<String>
}
