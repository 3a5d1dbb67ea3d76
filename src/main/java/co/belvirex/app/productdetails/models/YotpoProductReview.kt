package co.belvirex.app.productdetails.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Yotpo's summary of a product's reviews (its `bottomline`). */
data class YotpoProductReview(

    @Expose
    @SerializedName("total_review")
    val totalReview: Int,

    @Expose
    @SerializedName("average_score")
    val averageScore: Float,
)
