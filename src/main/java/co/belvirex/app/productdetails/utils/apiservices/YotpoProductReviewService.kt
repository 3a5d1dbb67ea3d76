/*
 * Declares Retrofit calls for Yotpo reviews. Fetching one page of a product's reviews returns a
 * Call that the caller must execute or enqueue. Posting a review is a suspend call that sends
 * form-encoded fields and returns the parsed response.
 */
package co.belvirex.app.productdetails.utils.apiservices

import co.belvirex.app.productdetails.models.PostYotpoProductReviewResponse
import co.belvirex.app.productdetails.models.YotpoProductReviewResponse

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Used to fetch/create Yotpo product reviews.
 */
internal interface YotpoProductReviewService {
    /**
     * The product id goes in the path, while page and per_page choose which slice of reviews comes
     * back and how large it is.
     */
    @GET("products/{productId}/reviews.json")
    fun getReview(
        @Path("productId") productId: String,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int
    ): Call<YotpoProductReviewResponse>

    /**
     * Every review field, including sku and appkey, goes in the form body rather than the URL.
     */
    @POST("reviews/")
    @FormUrlEncoded
    suspend fun postProductReview(
        @Field("review_score") reviewScore: Int,
        @Field("review_title") reviewTitle: String,
        @Field("review_content") reviewContent: String,
        @Field("display_name") userName: String,
        @Field("email") userEmail: String,
        @Field("sku") productId: String,
        @Field("product_title") productTitle: String,
        @Field("appkey") appKey: String
    ): PostYotpoProductReviewResponse
}
