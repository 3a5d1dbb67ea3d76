/*
 * Holds the URLs of one image at Recharge's four sizes; each one is null when the JSON omits it.
 */
package co.belvirex.app.models.recharge

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RechargeImage(
    @Expose @SerializedName("small") val small: String? = null,
    @Expose @SerializedName("medium") val medium: String? = null,
    @Expose @SerializedName("large") val large: String? = null,
    @Expose @SerializedName("original") val original: String? = null,
)
