/*
 * Builds ProductRecommendationsRepository over in-memory implementations of its three
 * collaborators, then checks its fallback order and which products it drops. The recommendation
 * source returns the slot list for product pages and for the input home only, and relations from
 * the given map. The products source resolves ids 1 to 3, and the log helper discards everything.
 * Each check builds a fresh repository with only the slot and relations it needs.
 */
package co.belvirex.app.dashboard

import co.belvirex.app.productrecommendations.models.RelationshipType
import co.belvirex.app.productrecommendations.nosto.datasources.NostoDataSourceInterface
import co.belvirex.app.productrecommendations.repositories.ProductRecommendationsRepository
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.utilities.LogHelperInterface
import com.shopify.buy3.Storefront
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which recommendations the product page and the home block get, and from where. */
class RecommendationsRepositoryTest {

    private val products = listOf("1", "2", "3").associateWith { Storefront.Product() }

    private fun repository(slot: List<String>, related: Map<RelationshipType, List<String>>) = ProductRecommendationsRepository(
        object : NostoDataSourceInterface {
            override suspend fun fetchPDPRecommendations(productId: String, secondaryId: String) = slot
            // Any input other than home throws, which the second test uses as a failing slot.
            override suspend fun fetchDashboardRecommendations(input: String) = if (input == "home") slot else error("no slot $input")
            override suspend fun fetchProducts(productId: String, relationshipType: RelationshipType) = related[relationshipType].orEmpty()
        },
        object : ProductsDataSourceInterface {
            // Unknown ids throw, so the repository must drop a product it cannot find rather than
            // fail the whole list.
            override suspend fun findProductById(id: String) = products[id] ?: error("no product $id")
        },
        object : LogHelperInterface {
            override fun logError(tag: String, message: String?, throwable: Throwable?) = Unit
            override fun logWarning(tag: String, message: String?) = Unit
            override fun logDebug(tag: String, message: String?) = Unit
        },
    )

    @Test
    fun productPageFallsBackFromItsSlotToItsRelationThenToBoughtTogether() = runBlocking {
        val related = mapOf(RelationshipType.VIEWED_TOGETHER to listOf("2"), RelationshipType.BOUGHT_TOGETHER to listOf("3"))
        // Trace: a non-empty slot wins and gives product 1. An empty slot falls to the requested
        // viewed-together relation and gives 2. With that relation removed and a null secondary
        // id, it falls to bought-together and gives 3.
        assertEquals(listOf(products["1"]), repository(listOf("1"), related).fetchPDPRecommendations("9", "slot", RelationshipType.VIEWED_TOGETHER))
        assertEquals(listOf(products["2"]), repository(emptyList(), related).fetchPDPRecommendations("9", "slot", RelationshipType.VIEWED_TOGETHER))
        assertEquals(listOf(products["3"]), repository(emptyList(), related - RelationshipType.VIEWED_TOGETHER).fetchPDPRecommendations("9", null, RelationshipType.VIEWED_TOGETHER))
    }

    @Test
    fun productsTheStoreLacksAreLeftOutAndAFailingSlotGivesNone() = runBlocking {
        // Id 7 is unknown to the products source, so only 1 and 3 remain, in slot order.
        assertEquals(listOf(products["1"], products["3"]), repository(listOf("1", "7", "3"), emptyMap()).fetchDashboardRecommendations("home"))
        // The other input makes the source throw, and the repository answers with an empty list
        // instead.
        assertEquals(emptyList<Storefront.Product>(), repository(listOf("1"), emptyMap()).fetchDashboardRecommendations("other"))
    }
}
