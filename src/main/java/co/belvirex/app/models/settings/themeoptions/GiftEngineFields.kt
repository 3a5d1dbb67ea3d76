/*
 * Gson-mapped gift settings: a metafield namespace and key, a collection id and an image URL, all
 * optional.
 */
package co.belvirex.app.models.settings.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Not a data class, so instances compare by identity.
 */
class GiftEngineFields(
    @SerializedName("metafieldNamespace")
    @Expose
    val metafieldNamespace: String? = null,
    @SerializedName("metafieldKey")
    @Expose
    val metafieldKey: String? = null,
    @SerializedName("collectionId")
    @Expose
    val collectionId: String? = null,
    @SerializedName("imageUrl")
    @Expose
    val imageUrl: String? = null
)
