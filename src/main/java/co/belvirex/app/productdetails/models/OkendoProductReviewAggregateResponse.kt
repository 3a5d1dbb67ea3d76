/*
 * Gson wrapper for the reviewAggregate JSON object, holding the totals in
 * OkendoProductReviewAggregate.
 */
package co.belvirex.app.productdetails.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OkendoProductReviewAggregateResponse(

    @SerializedName("reviewAggregate")
    @Expose
    val reviewAggregate: OkendoProductReviewAggregate)
