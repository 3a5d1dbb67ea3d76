package co.belvirex.commondomain.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A group of filters (e.g. "Size") and the provider's [field] it filters on. */
data class FilterCategory(
    @SerializedName("title") @Expose val title: String,
    @SerializedName("filters") @Expose var filters: List<Filter> = emptyList(),
    @SerializedName("field") @Expose val field: String? = null,
) : Serializable
