/*
 * Gson model of a Stamped reviews response, with Kotlin defaults for its counts and list,
 * converted by toProductReview into the app's ProductReview.
 */
package co.belvirex.app.productdetails.models

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Stamped's answer to a product's reviews page. */
data class StampedProductReview(

    @Expose
    @SerializedName("total")
    val total: Int = 0,

    @Expose
    @SerializedName("rating")
    val rating: Float = 0f,

    @Expose
    @SerializedName("data")
    val data: List<StampedReview>? = null,
) {
    /**
     * One review entry; reviewVerifiedType is an integer flag that toProductReview reads.
     */
    data class StampedReview(
        @Expose @SerializedName("reviewTitle") val reviewTitle: String? = null,
        @Expose @SerializedName("author") val author: String? = null,
        @Expose @SerializedName("reviewMessage") val reviewMessage: String? = null,
        @Expose @SerializedName("reviewRating") val reviewRating: Float = 0f,
        @Expose @SerializedName("reviewVerifiedType") val reviewVerifiedType: Int = 0,
    )

    /**
     * A null data list maps to no reviews; total and rating are copied unchanged.
     */
    fun toProductReview(): ProductReview = ProductReview(
        total = total,
        averageRating = rating,
        reviews = data.orEmpty().map {
            /**
             * Null text fields become empty strings, and any reviewVerifiedType above zero marks a
             * verified buyer: 0 gives false, while 1 or 2 gives true.
             */
            Review(
                title = it.reviewTitle.orEmpty(), user = it.author.orEmpty(), content = it.reviewMessage.orEmpty(),
                score = it.reviewRating, verifiedBuyer = it.reviewVerifiedType > 0
            )
        }
    )
}
