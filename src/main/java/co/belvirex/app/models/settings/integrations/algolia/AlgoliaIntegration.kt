package co.belvirex.app.models.settings.integrations.algolia

import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.settings.enums.FacetFilterValue
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The store's Algolia settings: the application id and search key ([key]), its indices (products, popular searches,
 * popular collections, one per sort option), the filters it offers and how a collection is matched.
 */
class AlgoliaIntegration(
    @Expose @SerializedName("appId") val appId: String? = null,
    @Expose @SerializedName("productsIndex") val productsIndex: String? = null,
    @Expose @SerializedName("popularSearchesIndex") val popularSearchesIndex: String? = null,
    @Expose @SerializedName("popularCollectionsIndex") val popularCollectionsIndex: String? = null,
    @Expose @SerializedName("sortIndexes") val sortIndexes: Map<String, String>? = null,
    @Expose @SerializedName("filterOptions") val filterOptions: List<AlgoliaFacet>? = null,
    @Expose @SerializedName("facetOrder") val facetOrder: List<AlgoliaFacetOrder>? = null,
    @Expose @SerializedName("customFilters") val customFilters: AlgoliaCustomFilters? = null,
    @Expose @SerializedName("merchandisingFacet") val merchandisingFacet: AlgoliaMerchandisingFacet? = null,
) : Integration()

/** A filter offered by Algolia: its facet ([key]) and the title it shows ([label]). */
class AlgoliaFacet(
    @Expose @SerializedName("key") val key: String? = null,
    @Expose @SerializedName("label") val label: String? = null,
)

/** The order in which the values of the facet [name] are listed. */
class AlgoliaFacetOrder(
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("order") val order: List<String>? = null,
)

/**
 * Filter expressions for merchandising queries and for popular searches, each held as a single
 * string; either may be absent.
 */
class AlgoliaCustomFilters(
    @Expose @SerializedName("merchandisingQueryFilters") val merchandisingQueryFilters: String? = null,
    @Expose @SerializedName("popularFilters") val popularFilters: String? = null,
)

/** The facet ([key]) that holds a product's collections, and which value of the collection it holds. */
class AlgoliaMerchandisingFacet(
    @Expose @SerializedName("key") val key: String? = null,
    @Expose @SerializedName("value") val value: FacetFilterValue? = null,
)
