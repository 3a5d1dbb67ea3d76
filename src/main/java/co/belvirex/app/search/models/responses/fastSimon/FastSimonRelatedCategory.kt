/*
 * Gson model of a related category, read from short JSON keys, with a handle taken from its
 * deeplink.
 */
package co.belvirex.app.search.models.responses.fastSimon

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FastSimonRelatedCategory(
    @Expose
    @SerializedName("t")
    val imageUrl: String?,

    @Expose
    @SerializedName("l")
    val label: String?,

    @Expose
    @SerializedName("u")
    val deeplink: String?,

    @Expose
    @SerializedName("id")
    val id: String?
) {
    /**
     * Takes the text after the last slash, so a/b/shoes gives shoes. A deeplink with no slash is
     * returned whole, and a null deeplink gives an empty string.
     */
    val handle: String
        get() = deeplink?.substringAfterLast("/") ?: ""
}
