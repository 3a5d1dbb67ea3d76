package co.belvirex.multiplatform.models.appconfig

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * An icon name (internal) or an image url (web); [url] falls back to [icon]. Read by kotlinx.serialization and,
 * in product badges, by Gson.
 */
@Serializable
data class Image(
    val type: ImageType? = null,
    val icon: String? = null,
    val url: String? = icon,
    val alt: String? = null,
) {
    /**
     * Transient: never read from or written to JSON. Being outside the constructor, it is left out
     * of equals and copy.
     */
    @Transient
    var defaultIcon: Int? = null

    @Serializable
    enum class ImageType {
        /**
         * Both annotations are needed: SerialName for kotlinx.serialization and SerializedName for
         * Gson, which reads product badges.
         */
        @SerialName("internal")
        @SerializedName("internal")
        INTERNAL,

        @SerialName("web")
        @SerializedName("web")
        WEB,
    }
}
