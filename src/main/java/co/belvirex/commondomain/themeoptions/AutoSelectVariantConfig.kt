package co.belvirex.commondomain.themeoptions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** When the product page picks a variant on its own: on opening, on a gallery swipe, or never ([type]). */
data class AutoSelectVariantConfig(
    @SerializedName("type") @Expose val type: AutoSelectVariantType? = AutoSelectVariantType.NO_CHANGE,
    @SerializedName("excludedOptions") @Expose val excludedOptions: List<String> = emptyList(),
) {
    /**
     * A null type counts as no change, the same as "noChange".
     */
    val isNoChangeType: Boolean
        get() = type == null || type == AutoSelectVariantType.NO_CHANGE

    /**
     * Unlike isNoChangeType, a null type is not gallery change.
     */
    fun isGalleryChangeType(): Boolean = type == AutoSelectVariantType.GALLERY_CHANGE
}

enum class AutoSelectVariantType {
    @SerializedName("pdpOpen") PDP_OPEN,
    @SerializedName("galleryChange") GALLERY_CHANGE,
    @SerializedName("noChange") NO_CHANGE,
}
