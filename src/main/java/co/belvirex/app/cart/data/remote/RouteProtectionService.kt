/*
 * Retrofit endpoint that posts an integration request to a cloud function and receives a wrapped
 * protection quote.
 */
package co.belvirex.app.cart.data.remote

import co.belvirex.app.models.cart.responses.RouteProtectionQuoteResult
import co.belvirex.commondomain.integrations.IntegrationRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Route's order protection quote, through the Belvirex Parse server's cloud function.
 */
interface RouteProtectionService {

    @POST("functions/fetchProtectionQuote")
    suspend fun fetchProtectionQuote(@Body request: IntegrationRequest): Response<RouteProtectionQuoteResponse>

    /**
     * The quote sits under result and is nullable, so a successful response can still carry no
     * quote.
     */
    class RouteProtectionQuoteResponse(val result: RouteProtectionQuoteResult?)
}
