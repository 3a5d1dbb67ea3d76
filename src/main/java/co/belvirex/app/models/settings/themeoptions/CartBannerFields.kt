/*
 * Gson-mapped banner settings: three optional strings, each null when its JSON key is missing.
 */
package co.belvirex.app.models.settings.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A plain class, so it has no equals or copy.
 */
class CartBannerFields(
    @SerializedName("bannerType")
    @Expose
    val bannerType: String? = null,
    @SerializedName("imageUrl")
    @Expose
    val imageUrl: String? = null,
    @SerializedName("destination")
    @Expose
    val destination: String? = null
)
