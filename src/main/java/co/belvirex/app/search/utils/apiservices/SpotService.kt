/*
 * Declares a single Retrofit POST to the service root that sends a search request body, with the
 * email argument sent as the hostname query.
 */
package co.belvirex.app.search.utils.apiservices

import co.belvirex.app.search.models.requests.SpotSearchRequest
import co.belvirex.app.search.models.responses.spot.SpotSearchResponse

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

internal interface SpotService {

    @POST("/")
    suspend fun searchProducts(
        @Query("hostname") email: String,
        @Body body: SpotSearchRequest,
    ): SpotSearchResponse

}
