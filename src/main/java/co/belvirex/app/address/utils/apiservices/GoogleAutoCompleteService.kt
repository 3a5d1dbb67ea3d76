/*
 * Retrofit declarations for place autocomplete and geocoding. Each returns a Call that the caller
 * runs, and the API key goes along as a query parameter.
 */
package co.belvirex.app.address.utils.apiservices

import co.belvirex.app.address.models.googleplace.autocomplete.AutocompleteResponse
import co.belvirex.app.address.models.googleplace.autocomplete.GeocodeResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Google's Places autocomplete and geocoding, relative to the Places API's base URL. */
interface GoogleAutoCompleteService {
    @GET("autocomplete/json")
    fun searchPlaces(@Query("input") input: String, @Query("types") types: String, @Query("key") key: String): Call<AutocompleteResponse>

    /**
     * The leading ../ makes Retrofit resolve this path one level above the base URL's path, so
     * geocoding reaches a sibling of the autocomplete endpoint.
     */
    @GET("../geocode/json")
    fun geocode(@Query("address") address: String, @Query("components") components: String, @Query("key") key: String): Call<GeocodeResponse>
}
