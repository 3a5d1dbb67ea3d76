/*
 * Gson model of a list of reviews plus an optional nextUrl, which may be null.
 */
package co.belvirex.app.productdetails.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OkendoProductReviewsResponse(
    @SerializedName("nextUrl")
    @Expose
    val nextUrl: String?,
    @SerializedName("reviews")
    @Expose
    val reviews: List<OkendoProductReview>
)
