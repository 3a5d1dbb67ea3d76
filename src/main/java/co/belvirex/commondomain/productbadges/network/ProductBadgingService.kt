/*
 * Declares the Retrofit endpoint that fetches one app's badge configuration, substituting appId
 * into the path, as a suspend call.
 */
package co.belvirex.commondomain.productbadges.network

import co.belvirex.commondomain.productbadges.network.response.ProductBadgesResponse

import retrofit2.http.GET
import retrofit2.http.Path

internal interface ProductBadgingService {

    @GET("badges/v1/consumer/{appId}")
    suspend fun getConsumerBadges(@Path("appId") appId: String): ProductBadgesResponse

}
