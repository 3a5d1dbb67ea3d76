package co.belvirex.app.models.settings.integrations.search.searchspring

import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.settings.enums.FacetFilterValue
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The store's SearchSpring settings: its site id, the field that holds a product's collection ([collectionFilter]),
 * fixed filters of every collection list ([collectionOtherFilters], field to value) and the collection metafield
 * whose value a [FacetFilterValue.METAFIELD_CUSTOMIZATION] filter matches.
 */
class SearchSpringIntegration(
    @Expose @SerializedName("siteId") val siteId: String? = null,
    @Expose @SerializedName("collectionFilter") val collectionFilter: CollectionFilter? = null,
    @Expose @SerializedName("collectionOtherFilters") val collectionOtherFilters: Map<String, String>? = null,
    @Expose @SerializedName("collectionMetafield") val collectionMetafield: CollectionMetafield? = null,
) : Integration() {
    /**
     * The field ([key]) that holds a product's collection, and which value of the collection it is
     * matched by ([value]).
     */
    class CollectionFilter(
        @Expose @SerializedName("key") val key: String? = null,
        @Expose @SerializedName("value") val value: FacetFilterValue? = null,
    )

    /**
     * Names the collection metafield by namespace and key.
     */
    class CollectionMetafield(
        @Expose @SerializedName("namespace") val namespace: String? = null,
        @Expose @SerializedName("key") val key: String? = null,
    )
}
