package co.belvirex.app.productrecommendations.repositories

import co.belvirex.app.productrecommendations.models.RelationshipType
import com.shopify.buy3.Storefront

/**
 * Products come in the order their ids were recommended. An empty list means none could be fetched
 * or found.
 */
interface ProductRecommendationsRepositoryInterface {
    /**
     * The products recommended on the product page of [productId]: those of the slot [secondaryId] when there is
     * one, else those related by [fallbackType], else those bought together.
     */
    suspend fun fetchPDPRecommendations(
        productId: String,
        secondaryId: String?,
        fallbackType: RelationshipType?,
    ): List<Storefront.Product>

    /** The products of the home screen's recommendation slot [slotId]. */
    suspend fun fetchDashboardRecommendations(slotId: String): List<Storefront.Product>
}
