/*
 * Describes one badge as parsed by Gson: where it sits, its corner style, its colours, its text or
 * image, and the tag lists it matches or excludes.
 */
package co.belvirex.commondomain.productbadges.network.response

import co.belvirex.commondomain.productbadges.network.response.enums.BadgeCornerRadius
import co.belvirex.commondomain.productbadges.network.response.enums.HorizontalBadgePosition
import co.belvirex.multiplatform.models.appconfig.Image

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin gives the class a no-arg constructor, and keys missing
 * from the JSON keep null or an empty list; colours stay raw strings, and the "image" key is read
 * into badgeIcon.
 */
data class ProductBadge(
    @SerializedName("id") @Expose val id: String? = null,
    @SerializedName("horizontalPosition") @Expose val horizontalPosition: HorizontalBadgePosition? = null,
    @SerializedName("cornerRadius") @Expose val cornerRadius: BadgeCornerRadius? = null,
    @SerializedName("fontColor") @Expose val fontColor: String? = null,
    @SerializedName("backgroundColor") @Expose val backgroundColor: String? = null,
    @SerializedName("tags") @Expose val tags: List<String> = emptyList(),
    @SerializedName("excludeTags") @Expose val excludeTags: List<String> = emptyList(),
    @SerializedName("text") @Expose val text: String? = null,
    @SerializedName("image") @Expose val badgeIcon: Image? = null,
)
