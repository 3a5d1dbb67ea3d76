package co.belvirex.app.models.settings.integrations.search.nosto

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Nosto search (its `key` is the search API key). */
class NostoSearchIntegration(
    @Expose @SerializedName("accountId") val accountId: String? = null,
    @Expose @SerializedName("sortOptions") val sortOptions: List<SortOption>? = null,
) : Integration()

/** A sort order the store offers for Nosto search results: the product [field], its [order] and its [label]. */
data class SortOption(
    @Expose @SerializedName("field") val field: String? = null,
    @Expose @SerializedName("order") val order: String? = null,
    @Expose @SerializedName("label") val label: String? = null,
)
