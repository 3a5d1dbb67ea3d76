/*
 * Declares Retrofit suspend calls for Okendo reviews: the first page of a product's reviews, later
 * pages, the rating aggregate and a new review. The reviews and aggregate paths share the
 * stores/{subscriberId}/products/shopify-{productId} prefix. The caller supplies the store and
 * product ids on each call.
 */
package co.belvirex.app.productdetails.utils.apiservices

import co.belvirex.app.productdetails.models.OkendoProductReviewAggregateResponse
import co.belvirex.app.productdetails.models.OkendoProductReviewsResponse
import co.belvirex.app.productdetails.models.OkendoSubmitReviewRequest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Used to fetch/create Okendo product reviews.
 */
internal interface OkendoProductReviewService {
    /**
     * Fetches the first page of reviews; later pages go through getMoreReviews.
     */
    @GET("stores/{subscriberId}/products/shopify-{productId}/reviews")
    suspend fun getReviews(
            @Path("subscriberId") subscriberId: String,
            @Path("productId") productId: String
    ): OkendoProductReviewsResponse

    /**
     * The next-page URL from an earlier response replaces the relative path; Retrofit resolves it
     * against the base URL when it is relative.
     */
    @GET
    suspend fun getMoreReviews(
            @Url nextUrl: String
    ): OkendoProductReviewsResponse

    @GET("stores/{subscriberId}/products/shopify-{productId}/review_aggregate")
    suspend fun getReviewAggregate(
            @Path("subscriberId") subscriberId: String,
            @Path("productId") productId: String
    ): OkendoProductReviewAggregateResponse

    /**
     * Has no result value, so success means only that no error was thrown; for suspend calls
     * Retrofit throws HttpException on a non-2xx status.
     */
    @POST("stores/{subscriberId}/products/shopify-{productId}/reviews")
    @Headers("X-Okendo-Partner-Id: PARTNER_ID_PLACEHOLDER")
    suspend fun postProductReview(
            @Path("subscriberId") subscriberId: String,
            @Path("productId") productId: String,
            @Body request: OkendoSubmitReviewRequest
    )

}
