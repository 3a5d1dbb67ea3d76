/*
 * Gson model holding a product's review count and the sum of its rating values.
 */
package co.belvirex.app.productdetails.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OkendoProductReviewAggregate(

    @SerializedName("reviewCount")
    @Expose
    val reviewCount: Int,

    @SerializedName("reviewRatingValuesTotal")
    @Expose
    val reviewRatingValuesTotal: Int
)
