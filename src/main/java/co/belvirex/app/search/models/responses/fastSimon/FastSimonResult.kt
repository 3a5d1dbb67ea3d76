package co.belvirex.app.search.models.responses.fastSimon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A page of Fast Simon results: product ids, related categories and, where asked for, the facets. */
data class FastSimonResult(
    @Expose @SerializedName("total_results") val totalResults: Int = 0,
    @Expose @SerializedName("items") val items: List<FastSimonItem> = emptyList(),
    @Expose @SerializedName("related_categories") val relatedCategories: List<FastSimonRelatedCategory>? = null,
    @Expose @SerializedName("facets") val facets: List<List<Any?>?>? = null,
    @Expose @SerializedName("facets_completed") val facetsCompleted: Boolean? = null,
)

/**
 * Each item holds only an id. It is null when the response leaves it out, so callers need to
 * handle a null id.
 */
data class FastSimonItem(@Expose @SerializedName("id") val id: String? = null)
