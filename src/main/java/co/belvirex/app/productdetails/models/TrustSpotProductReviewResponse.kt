/*
 * Gson models for two TrustSpot responses. The first holds fetched reviews with their total and
 * average rating, and toProductReview maps it into ProductReview. The second is the response to a
 * posted review and carries only error.
 */
package co.belvirex.app.productdetails.models

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** TrustSpot's answer to a product's reviews: [error] is blank when it found them. */
data class TrustSpotProductReviewResponse(

    @Expose
    @SerializedName("error")
    val error: String = "",

    @Expose
    @SerializedName("total")
    val total: Int = 0,

    @Expose
    @SerializedName("avg_rating")
    val averageRating: Float = 0f,

    @Expose
    @SerializedName("reviews")
    val reviews: List<TrustSpotReview>? = null,
) {
    /**
     * One review; title, name and comment may be null, and toProductReview maps them to empty
     * strings.
     */
    data class TrustSpotReview(
        @Expose @SerializedName("title") val title: String? = null,
        @Expose @SerializedName("name") val name: String? = null,
        @Expose @SerializedName("comment") val comment: String? = null,
        @Expose @SerializedName("rating") val rating: Float = 0f,
        @Expose @SerializedName("verified") val verified: Boolean = false,
    )

    /**
     * total and averageRating are copied as read, and a null reviews list yields an empty list;
     * error is not consulted here.
     */
    fun toProductReview(): ProductReview = ProductReview(
        total = total,
        averageRating = averageRating,
        reviews = reviews.orEmpty().map {
            /**
             * verified is passed through unchanged as the verified-buyer flag.
             */
            Review(title = it.title.orEmpty(), user = it.name.orEmpty(), content = it.comment.orEmpty(), score = it.rating, verifiedBuyer = it.verified)
        }
    )
}

/** TrustSpot's answer to a posted review: [error] is set when it was refused. */
data class PostTrustSpotProductReviewResponse(

    @Expose
    @SerializedName("error")
    val error: String?,
)
