/*
 * Gson model of a single review read from a reviews response, convertible to the app's Review.
 */
package co.belvirex.app.productdetails.models

import co.belvirex.app.models.Review
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OkendoProductReview(
    @SerializedName("title")
    @Expose
    val title: String,

    @SerializedName("body")
    @Expose
    val body: String,

    @SerializedName("rating")
    @Expose
    val rating: Int,

    @SerializedName("reviewer")
    @Expose
    val reviewer: OkendoReviewer
) {
    /**
     * Builds a Review, taking user and verifiedBuyer from the nested reviewer and widening the
     * integer rating to a float score.
     */
    fun toReview(): Review {
        return Review(
            title = this.title,
            user = this.reviewer.displayName,
            content = this.body,
            score = this.rating.toFloat(),
            verifiedBuyer = this.reviewer.isVerified
        )
    }
}
