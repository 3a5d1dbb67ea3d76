package co.belvirex.app.account.utils.multipass.network

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * encoded = true lets the path keep its slashes, so one method can serve any configured endpoint.
 */
interface MultipassService {


    /**
     * @param path endpoint path, inserted into the URL without encoding
     * */
    @POST("{path}")
    suspend fun authenticate(
        @Path("path", encoded = true) path: String,
        @Body body: RequestBody
    ): MultipassResponse

}
