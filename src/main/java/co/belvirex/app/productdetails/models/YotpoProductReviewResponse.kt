/*
 * Gson model of a Yotpo reviews response, converted to ProductReview from its nested response
 * object.
 */
package co.belvirex.app.productdetails.models

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Yotpo's answer to a product's reviews page. */
data class YotpoProductReviewResponse(

    @Expose
    @SerializedName("response")
    val response: YotpoResponse,
) {
    /**
     * Takes the total and average from response.productReview and maps every entry of
     * response.reviews, using the user's displayName as the reviewer. Unlike the Stamped and
     * TrustSpot mappers, it has no null or empty-string fallbacks.
     */
    fun toProductReview(): ProductReview = ProductReview(
        total = response.productReview.totalReview,
        averageRating = response.productReview.averageScore,
        reviews = response.reviews.map {
            Review(title = it.title, user = it.user.displayName, content = it.content, score = it.score, verifiedBuyer = it.verifiedBuyer)
        }
    )
}

/** Yotpo's answer to a posted review. */
data class PostYotpoProductReviewResponse(

    @Expose
    @SerializedName("code")
    val code: Int,
)
