package co.belvirex.app.models.recharge

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The answer of the `mobile_identifyUser` cloud function (`{"result": {...}}`, or `{"code", "error"}` on failure).
 */
data class RechargeAuthResponse(
    @Expose @SerializedName("result") val result: Result? = null,
    @Expose @SerializedName("error") val error: String? = null,
) {
    /**
     * Every field is nullable, so a failed call that has no result still parses.
     */
    data class Result(
        @Expose @SerializedName("success") val success: Boolean? = null,
        @Expose @SerializedName("customerId") val customerId: String? = null,
        @Expose @SerializedName("token") val token: String? = null,
    )
}
