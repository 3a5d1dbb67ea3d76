package co.belvirex.app.utils.services

import co.belvirex.app.models.recharge.RechargeAuthResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Belvirex Parse cloud functions that record a logged-in customer's session and forget it. Each takes its
 * parameters as one JSON object (see `BelvirexUserServiceCalls.kt` for the calls by parameter).
 */
interface BelvirexUserService {
    /**
     * Returns a Call rather than suspending, so the caller decides how to run it. The answer may
     * be null.
     */
    @POST("functions/mobile_identifyUser")
    fun identifyUserCall(@Body parameters: Map<String, String?>): Call<RechargeAuthResponse?>

    /**
     * The raw response body is returned as is, with nothing parsed.
     */
    @POST("functions/mobile_deleteUser")
    suspend fun deleteUserCall(@Body parameters: Map<String, String?>): ResponseBody
}
