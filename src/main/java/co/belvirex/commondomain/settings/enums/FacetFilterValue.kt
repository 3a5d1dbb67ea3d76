package co.belvirex.commondomain.settings.enums

import com.google.gson.annotations.SerializedName

/** Which value of a collection a search provider's collection facet holds. */
enum class FacetFilterValue {
    /**
     * The JSON strings select an entry; an unknown string reads as null under Gson.
     */
    @SerializedName("collection_id") COLLECTION_ID,
    @SerializedName("collection_name") COLLECTION_NAME,
    @SerializedName("collection_handle") COLLECTION_HANDLE,
    @SerializedName("metafield_customization") METAFIELD_CUSTOMIZATION,
}
