/*
 * Two Retrofit calls, both scoped to an app ID in the path: one lists the app's stores, and the
 * other posts an availability request and gets the same stores response type back.
 */
package co.belvirex.app.utils.services

import co.belvirex.app.models.storeLocator.responses.InventoryAvailabilityRequest
import co.belvirex.app.models.storeLocator.responses.StoresResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The Belvirex platform's stores of an app and their pickup inventory. */
interface StoreLocatorService {
    @GET("v1/apps/{appId}/stores")
    suspend fun getStores(@Path("appId") appId: String): StoresResponse

    @POST("v1/apps/{appId}/stores/availability")
    suspend fun getAvailability(@Path("appId") appId: String, @Body request: InventoryAvailabilityRequest): StoresResponse
}
