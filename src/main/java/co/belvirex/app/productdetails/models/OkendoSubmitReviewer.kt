/*
 * Reviewer name sent with a review, serialized by Gson as displayName.
 */
package co.belvirex.app.productdetails.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OkendoSubmitReviewer(
    @SerializedName("displayName")
    @Expose
    val displayName: String
)
