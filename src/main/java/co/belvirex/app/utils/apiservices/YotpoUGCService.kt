/*
 * Declares the Retrofit endpoints for photo albums, one looked up by album name and one by product
 * ID; both are paged through page and per_page query parameters on relative paths.
 */
package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.yotpo.YotpoUGCResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface YotpoUGCService {

    @GET("albums/by_name")
    suspend fun getPhotosByAlbum(
        @Query("album_name") album: String?,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int
    ): YotpoUGCResponse

    @GET("albums/product/{product_id}")
    suspend fun getProductImages(
        @Path("product_id") productId: String?,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int
    ): YotpoUGCResponse
}
