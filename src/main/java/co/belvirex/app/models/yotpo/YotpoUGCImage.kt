/*
 * One Yotpo UGC image as Gson reads it, with the products tagged in it; Schema repeats the JSON
 * keys as constants.
 */
package co.belvirex.app.models.yotpo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YotpoUGCImage(
    @SerializedName("source")
    @Expose
    val mainImageUrl: String? = null,
    @SerializedName("image_id")
    @Expose
    val imageId: String? = null,
    @SerializedName("image_url")
    @Expose
    val imageUrl: String? = null,
    @SerializedName("tagged_products")
    @Expose
    val taggedProducts: List<YotpoUGCProduct>? = null
) {

    object Schema {
        const val SOURCE = "source"
        const val IMAGE_ID = "image_id"
        const val IMAGE_URL = "image_url"
        const val TAGGED_PRODUCTS = "tagged_products"
    }
}
