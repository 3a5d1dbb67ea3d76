/*
 * All three public calls funnel into run, which builds a GraphQL body of one query string plus a
 * variables object and POSTs it. Input classes built from Optional fields are flattened to plain
 * JSON by reflection in present and unwrap. Only the response's data member is read, and it is
 * mapped onto SearchQuery.Data with Gson.
 */
package co.belvirex.multiplatform.services.nosto

import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.multiplatform.services.nosto.models.SearchQuery
import co.belvirex.multiplatform.services.nosto.models.type.InputSearchKeywords
import co.belvirex.multiplatform.services.nosto.models.type.InputSearchProducts
import com.apollographql.apollo3.api.Optional
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Nosto Search's GraphQL API for the merchant [accountId]: searches (with autocomplete keywords) and collection
 * (category) listings. The base URL is the setting `belvirex.nostoSearchUrl` (Nosto's search API when unset).
 */
class NostoService(private val accountId: String) {

    private interface Api {
        @POST("v1/graphql")
        suspend fun query(@Body body: JsonObject): JsonObject
    }

    /**
     * Built on first use, so the belvirex.nostoSearchUrl property is read once, at the first
     * query; later changes to it do not reach this instance.
     */
    private val api: Api by lazy {
        RetrofitHelper.createClient(System.getProperty("belvirex.nostoSearchUrl") ?: "https://search.nosto.com/")
            .create(Api::class.java)
    }

    private val gson = Gson()

    /** Products found for [query] (or [searchTerm]), with their term facets. */
    suspend fun search(
        products: InputSearchProducts? = null,
        query: String? = null,
        searchTerm: String? = null,
        log: Boolean = false,
    ): SearchQuery.Data? = run(query ?: searchTerm, products, null, null, log)

    /** Products and keywords suggested for [query] as it is typed. */
    suspend fun searchAutocomplete(
        keywords: InputSearchKeywords? = null,
        products: InputSearchProducts? = null,
        query: String? = null,
        skipCache: Boolean = false,
    ): SearchQuery.Data? = run(query, products, keywords ?: InputSearchKeywords(), null, false)

    /** The products of a collection (its `categoryId`), with their term facets. */
    suspend fun collection(
        input: InputSearchProducts? = null,
        products: InputSearchProducts? = null,
        log: Boolean = false,
        explain: Boolean = false,
    ): SearchQuery.Data? = run(null, input ?: products, null, "category", log)

    /**
     * segment is sent inside a one-element segments list, and a non-null keywords input selects
     * the query that also asks for keyword suggestions. Null arguments are left out of the
     * variables entirely.
     */
    private suspend fun run(
        query: String?,
        products: InputSearchProducts?,
        keywords: InputSearchKeywords?,
        segment: String?,
        log: Boolean,
    ): SearchQuery.Data? {
        val variables = JsonObject().apply {
            addProperty("accountId", accountId)
            query?.let { addProperty("query", it) }
            segment?.let { addProperty("segment", it) }
            products?.let { add("products", present(it)) }
            keywords?.let { add("keywords", present(it)) }
        }
        val body = JsonObject().apply {
            // searchAutocomplete always passes keywords, a default InputSearchKeywords when none
            // is given, so it gets QUERY_WITH_KEYWORDS; search and collection pass null and get
            // QUERY.
            addProperty("query", if (keywords != null) QUERY_WITH_KEYWORDS else QUERY)
            add("variables", variables)
        }
        // A response without a data member yields null; every other member of the response is
        // ignored.
        val data = api.query(body).get("data") ?: return null
        return gson.fromJson(data, SearchQuery.Data::class.java)
    }

    /** The input as GraphQL variables: its present values, unwrapped. */
    private fun present(input: Any): JsonElement = JsonObject().apply {
        // Only the class's own declared fields of type Optional are read, and their field names
        // become the input keys, so renaming a property changes the request that is sent.
        input.javaClass.declaredFields.filter { Optional::class.java.isAssignableFrom(it.type) }.forEach { field ->
            field.isAccessible = true
            // Absent and Present(null) both give null here, so neither is sent, not even as an
            // explicit JSON null.
            val value = (field.get(input) as Optional<*>).getOrNull() ?: return@forEach
            // Lists are unwrapped element by element: topLevelFilters =
            // Present(listOf(InputSearchTopLevelFilter(field = Present("vendor")))) becomes
            // [{"field":"vendor"}], with the absent value dropped.
            add(field.name, if (value is List<*>) gson.toJsonTree(value.map { unwrap(it) }) else unwrap(value))
        }
    }

    private fun unwrap(value: Any?): JsonElement = when {
        value == null -> com.google.gson.JsonNull.INSTANCE
        // InputSearchSort has no Optional fields, so Gson writes it directly with the enum's
        // constant name, e.g. {"field":"price","order":"asc"}.
        value.javaClass.declaredFields.any { Optional::class.java.isAssignableFrom(it.type) } -> present(value)
        else -> gson.toJsonTree(value)
    }

    private companion object {
        const val PRODUCTS = "products(products: \$products) { size total hits { productId } " +
            "facets { ... on SearchTermsFacet { type field name data { value count selected } } } }"
        /**
         * The escaped dollar signs stay literal GraphQL variable names, while $PRODUCTS is
         * interpolated by Kotlin into both query strings.
         */
        const val QUERY = "query(\$accountId: String, \$query: String, \$segment: String, \$products: InputSearchProducts) " +
            "{ search(accountId: \$accountId, query: \$query, segments: [\$segment]) { $PRODUCTS } }"
        const val QUERY_WITH_KEYWORDS = "query(\$accountId: String, \$query: String, \$segment: String, " +
            "\$products: InputSearchProducts, \$keywords: InputSearchKeywords) { search(accountId: \$accountId, " +
            "query: \$query, segments: [\$segment]) { $PRODUCTS keywords(keywords: \$keywords) { hits { keyword } } } }"
    }
}
