/*
 * Gson body for submitting a review, with reviewer details nested in OkendoSubmitReviewer.
 * isRecommended defaults to null, which Gson leaves out of the JSON unless serializeNulls is
 * enabled.
 */
package co.belvirex.app.productdetails.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OkendoSubmitReviewRequest(
    @SerializedName("reviewerEmail")
    @Expose
    val reviewerEmail: String,
    @SerializedName("reviewer")
    @Expose
    val reviewer: OkendoSubmitReviewer,
    @SerializedName("title")
    @Expose
    val title: String,
    @SerializedName("body")
    @Expose
    val body: String,
    @SerializedName("rating")
    @Expose
    val rating: Int,
    @SerializedName("isRecommended")
    @Expose
    val isRecommended: Boolean? = null
)
