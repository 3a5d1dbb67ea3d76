package co.belvirex.commondomain.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One value of a filter category: its [title], an optional swatch [image], the [tag] the provider filters by, how many
 * products have it ([count]) and whether it is selected.
 */
data class Filter(
    @SerializedName("title") @Expose val title: String,
    @SerializedName("image") @Expose val image: String? = null,
    @SerializedName("tag") @Expose val tag: String? = null,
    @SerializedName("count") @Expose val count: Int? = null,
    var isSelected: Boolean = false,
    val collectionId: String? = null,
) : Serializable {
    /** The number of products shown beside the filter. */
    val amount: Int?
        get() = count
}
