/*
 * Declares Retrofit calls for Stamped reviews. Reading returns a Call that the caller must execute
 * or enqueue, while posting is a suspend call that sends form-encoded data and returns the raw
 * body. The apiKey and storeUrl go in the query string on both calls.
 */
package co.belvirex.app.productdetails.utils.apiservices

import co.belvirex.app.productdetails.models.StampedProductReview

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Used to fetch/create Stamped product reviews.
 */
internal interface StampedProductReviewService {
    /**
     * Several product ids go in one productIds string, and page selects which page of results
     * comes back.
     */
    @GET("widget/reviews?type=")
    fun getReview(
        @Query("apiKey") apiKey: String,
        @Query("storeUrl") storeUrl: String,
        @Query("productIds") productIds: String,
        @Query("page") page: Int
    ): Call<StampedProductReview>

    /**
     * Review fields are sent in the form body under names that differ from the parameter names,
     * such as displayName as author and appKey as productSKU.
     */
    @POST("reviews2")
    @FormUrlEncoded
    suspend fun postProductReview(
        @Query("apiKey") apiKey: String,
        @Query("storeUrl") storeUrl: String,
        @Field("productId") productId: String,
        @Field("author") displayName: String,
        @Field("email") email: String,
        @Field("reviewRating") reviewScore: Int,
        @Field("reviewTitle") reviewTitle: String,
        @Field("reviewMessage") reviewContent: String,
        @Field("productName") productTitle: String,
        @Field("productSKU") appKey: String
    ): ResponseBody
}
