/*
 * Fetches recommended product ids from Nosto for three cases: a product page slot, a front page
 * slot, and products related to a product. All three go through recommendations. It adds the
 * current session id, wraps the given field in one named GraphQL query, posts it and reads the
 * productId of each primary item. The client is Lazy, so the service is created at the first
 * fetch.
 */
package co.belvirex.app.productrecommendations.nosto.datasources

import co.belvirex.app.productrecommendations.models.RelationshipType
import co.belvirex.app.productrecommendations.nosto.apiservices.NostoProductRecommendationsService
import co.belvirex.app.productrecommendations.nosto.utils.SessionStateMachine
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import dagger.Lazy

/**
 * Nosto recommendations through its GraphQL API, in the session of [sessionStateMachine]. A page's
 * recommendations are asked for the page's URL ([homePageUrl] for the front page).
 */
class NostoDataSource(
    private val client: Lazy<NostoProductRecommendationsService>,
    private val sessionStateMachine: SessionStateMachine,
    private val homePageUrl: String,
) : NostoDataSourceInterface {

    /**
     * secondaryId is sent as the slot id. Both ids travel as GraphQL variables rather than being
     * pasted into the query text.
     */
    override suspend fun fetchPDPRecommendations(productId: String, secondaryId: String): List<String> =
        recommendations(
            "forProductPage(id: \$productId, params: {slotIds: [\$slotId], isPreview: false})",
            "\$productId: String!, \$slotId: String!",
            variables("productId" to productId, "slotId" to secondaryId),
        )

    override suspend fun fetchDashboardRecommendations(input: String): List<String> =
        recommendations(
            "forFrontPage(params: {slotIds: [\$slotId], isPreview: false, url: \$url})",
            "\$slotId: String!, \$url: String!",
            variables("slotId" to input, "url" to homePageUrl),
        )

    /**
     * relationship is sent as the enum name, e.g. VIEWED_TOGETHER, not its lower-case value.
     */
    override suspend fun fetchProducts(productId: String, relationshipType: RelationshipType): List<String> =
        recommendations(
            "related(productId: \$productId, relationship: \$relationship)",
            "\$productId: String!, \$relationship: String!",
            variables("productId" to productId, "relationship" to relationshipType.name),
        )

    private suspend fun recommendations(field: String, declarations: String, variables: JsonObject): List<String> {
        // Adds session to the caller's variables object. Every fetch builds a fresh object, so no
        // request sees another's session.
        variables.addProperty("session", sessionStateMachine.getSession())
        // The \$ escapes keep GraphQL variable names literal, while $declarations and $field are
        // Kotlin templates. For fetchProducts the header becomes Recommendations($session:
        // String!, $productId: String!, $relationship: String!), with related(...) nested inside
        // recos.
        val query = "query Recommendations(\$session: String!, $declarations) " +
            "{ session(id: \$session) { recos { $field { primary { productId } } } } }"
        val data = client.get().query(request(query, variables)).obj("data")
        val recos = data?.obj("session")?.obj("recos") ?: return emptyList()
        // The one field asked for is read as the first entry of recos, whatever its key. A missing
        // or non-object entry gives an empty list.
        val result = recos.entrySet().firstOrNull()?.value as? JsonObject ?: return emptyList()
        // Items that are not objects, or that lack productId, are dropped.
        return (result.get("primary") as? JsonArray).orEmpty()
            .mapNotNull { (it as? JsonObject)?.get("productId")?.asString }
    }

    private fun request(query: String, variables: JsonObject) = JsonObject().apply {
        addProperty("query", query)
        add("variables", variables)
    }

    private fun variables(vararg values: Pair<String, String>) = JsonObject().apply {
        values.forEach { (name, value) -> addProperty(name, value) }
    }

    /**
     * Returns null both when the member is missing and when it is not a JSON object.
     */
    private fun JsonObject.obj(name: String): JsonObject? = get(name) as? JsonObject

    /**
     * A local orEmpty for a nullable JsonArray, so a missing primary array yields no ids.
     */
    private fun JsonArray?.orEmpty(): List<JsonElement> = this?.toList() ?: emptyList()
}
