/*
 * Declares the Retrofit call for Searchanise product results, with paging passed as string query
 * values.
 */
package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.searchanise.SearchaniseSearchResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** Searchanise's search API. */
interface SearchaniseService {
    /**
     * The output parameter defaults to json unless a caller passes another value.
     */
    @GET("getresults")
    suspend fun searchProducts(
        @Query("api_key") apiKey: String,
        @Query("q") query: String,
        @Query("startIndex") start: String,
        @Query("maxResults") max: String,
        @Query("output") output: String = "json",
    ): SearchaniseSearchResponse
}
