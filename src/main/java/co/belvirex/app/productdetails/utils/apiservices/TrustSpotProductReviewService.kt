/*
 * Declares Retrofit calls for TrustSpot reviews. Fetching returns a Call that the caller must
 * execute or enqueue, while posting is a suspend call that sends form-encoded fields and returns
 * the parsed response.
 */
package co.belvirex.app.productdetails.utils.apiservices

import co.belvirex.app.productdetails.models.PostTrustSpotProductReviewResponse
import co.belvirex.app.productdetails.models.TrustSpotProductReviewResponse

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Used to fetch/create trustSpot product reviews.
 */
internal interface TrustSpotProductReviewService {
    /**
     * The product id is sent as the sku query value, together with the mid value.
     */
    @GET("product_review")
    fun fetchProductReviews(
        @Query("mid") mid: String,
        @Query("sku") productId: String
    ): Call<TrustSpotProductReviewResponse>

    /**
     * The score is sent as a Float in the ts_sv field, with the text, name and email under short
     * ts_ field names.
     */
    @POST("submit_widget_pr")
    @FormUrlEncoded
    suspend fun postProductReview(
            @Field("key") key: String,
            @Field("pid") productId: String,
            @Field("ts_sv") score: Float,
            @Field("ts_t") reviewContent: String,
            @Field("ts_n") userName: String,
            @Field("ts_e") email: String,
    ): PostTrustSpotProductReviewResponse
}
