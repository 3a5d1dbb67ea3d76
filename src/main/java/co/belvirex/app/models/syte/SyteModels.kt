package co.belvirex.app.models.syte

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** An object Syte found in a photo: what it is, where (its centre, as fractions of the photo) and its offers' URL. */
data class SyteObjectFound(
    @Expose @SerializedName("label") val label: String,
    @Expose @SerializedName("center") val center: List<Double> = emptyList(),
    @Expose @SerializedName("offers") val offers: String,
)

/** Syte's offers for a found object. */
data class SyteOffers(
    @Expose @SerializedName("ads") val ads: List<Ad> = emptyList(),
)

/** One offer: a store product that looks like the found object, how well it matches ([rank]) and its price. */
data class Ad(
    @Expose @SerializedName("rank") val rank: Double = 0.0,
    @Expose @SerializedName("productPrice") val productPrice: Price = Price(),
    @Expose @SerializedName("originalData") val originalData: OriginalData = OriginalData(),
) {
    /**
     * Every field has a default, so each class gets a no-argument constructor and Gson keeps these
     * defaults for keys absent from the response.
     */
    data class Price(@Expose @SerializedName("amount") val amount: Double = 0.0)

    /**
     * An empty shopifyId means the offer carried none.
     */
    data class OriginalData(
        @Expose @SerializedName("rating") val rating: Double = 0.0,
        @Expose @SerializedName("shopifyId") val shopifyId: String = "",
    )
}
