/*
 * Gson reads a badge's horizontal placement from the JSON strings start, center and end into these
 * constants.
 */
package co.belvirex.commondomain.productbadges.network.response.enums

import com.google.gson.annotations.SerializedName

enum class HorizontalBadgePosition {
    
    @SerializedName("start")
    START,

    @SerializedName("center")
    CENTER,

    @SerializedName("end")
    END
}
