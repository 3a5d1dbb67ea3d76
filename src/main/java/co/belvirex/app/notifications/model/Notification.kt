package co.belvirex.app.notifications.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A message of the shopper's notifications inbox. It may point to a product (and variant), a collection or a web
 * page, which tapping it opens.
 */
data class Notification(
    @Expose @SerializedName("message") val message: String? = null,
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("imageUrl") val imageUrl: String? = null,
    @Expose @SerializedName("productId") val productId: String? = null,
    @Expose @SerializedName("variantId") val variantId: String? = null,
    @Expose @SerializedName("collectionId") val collectionId: String? = null,
    @Expose @SerializedName("url") val url: String? = null,
    @Expose @SerializedName("isLive") val isLive: Boolean? = null,
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString leave it out; notifications
     * differing only in createdAt are equal.
     */
    var createdAt: Date? = null
}
