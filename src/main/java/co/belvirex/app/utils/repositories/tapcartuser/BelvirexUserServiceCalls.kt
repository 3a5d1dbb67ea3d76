/*
 * Wraps the two platform cloud functions as extension functions on the service. Each one turns its
 * arguments into a string-keyed map and passes it to the service's matching call. identifyUser
 * returns the Retrofit Call for the caller to run, while deleteUser awaits its result and closes
 * it.
 */
package co.belvirex.app.utils.repositories.tapcartuser

import co.belvirex.app.models.recharge.RechargeAuthResponse
import co.belvirex.app.utils.services.BelvirexUserService
import retrofit2.Call

/** Records the customer's session (`mobile_identifyUser`). */
internal fun BelvirexUserService.identifyUser(
    appId: String,
    customerId: String,
    sessionId: String,
    expiry: String?,
    shopifyApiKey: String,
    shopifyStore: String,
): Call<RechargeAuthResponse?> = identifyUserCall(
    mapOf(
        "appId" to appId,
        "customerId" to customerId,
        "sessionId" to sessionId,
        "expiry" to expiry,
        "shopifyApiKey" to shopifyApiKey,
        "shopifyStore" to shopifyStore,
    )
)

/** Forgets the customer and their device (`mobile_deleteUser`). */
internal suspend fun BelvirexUserService.deleteUser(
    appId: String,
    customerId: String,
    sessionId: String,
    deviceId: String,
) {
    deleteUserCall(
        mapOf("appId" to appId, "customerId" to customerId, "sessionId" to sessionId, "deviceId" to deviceId)
    ).close()
}
