/*
 * Gson model of the nested reviewer object, read by OkendoProductReview.toReview for the name and
 * verification flag.
 */
package co.belvirex.app.productdetails.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OkendoReviewer(
    @SerializedName("displayName")
    @Expose
    val displayName: String,

    @SerializedName("isVerified")
    @Expose
    val isVerified: Boolean
)
