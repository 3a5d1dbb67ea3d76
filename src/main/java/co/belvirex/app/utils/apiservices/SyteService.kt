package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.syte.SyteObjectFound
import co.belvirex.app.models.syte.SyteOffers
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Syte's visual search: the objects found in a photo (sent as the body) or in an image at a URL, grouped by the image,
 * and the offers of one object (the URL it gives).
 */
interface SyteService {
    /**
     * This uses the same path as the GET below. The POST sends the photo bytes as the body, while
     * the GET names an image URL in the payload query.
     */
    @POST("v1.1/offers/bb")
    suspend fun getProduct(
        @Body image: RequestBody,
        @Query("account_id") accountId: String,
        @Query("sig") apiKey: String,
    ): Map<String, List<SyteObjectFound>>

    @GET("v1.1/offers/bb")
    suspend fun getProduct(
        @Query("payload") imageUrl: String,
        @Query("account_id") accountId: String,
        @Query("sig") apiKey: String,
    ): Map<String, List<SyteObjectFound>>

    /**
     * This takes the full offers URL given by a found object, which Retrofit uses in place of the
     * base URL.
     */
    @GET
    suspend fun getOffers(@Url url: String): SyteOffers
}
