/*
 * Gson maps the lowercase JSON strings square, circle and rounded to these badge corner styles.
 */
package co.belvirex.commondomain.productbadges.network.response.enums

import com.google.gson.annotations.SerializedName

enum class BadgeCornerRadius {

    @SerializedName("square")
    SQUARE,

    @SerializedName("circle")
    CIRCLE,

    @SerializedName("rounded")
    ROUNDED,
}
