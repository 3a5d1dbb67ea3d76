/*
 * One product tagged in a UGC image, parsed by Gson; all four fields are optional strings.
 */
package co.belvirex.app.models.yotpo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YotpoUGCProduct(
    @SerializedName("id")
    @Expose
    val id: String? = null,
    @SerializedName("name")
    @Expose
    val name: String? = null,
    @SerializedName("product_url")
    @Expose
    val productUrl: String? = null,
    @SerializedName("image_url")
    @Expose
    val imageUrl: String? = null,
) {
    /**
     * Key names matching the SerializedName values, for code that reads the JSON by name.
     */
    object Schema {
        const val ID = "id"
        const val NAME = "name"
        const val PRODUCT_URL = "product_url"
        const val IMAGE_URL = "image_url"
    }
}
