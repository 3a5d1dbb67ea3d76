/*
 * Gson model for a review payload: the "bottomline" summary object plus the list of individual
 * reviews.
 */
package co.belvirex.app.productdetails.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YotpoResponse(

    @Expose
    @SerializedName("bottomline")
    val productReview: YotpoProductReview,

    @Expose
    @SerializedName("reviews")
    val reviews: List<YotpoReview>,
)
