/*
 * Registers a user against an app and device by calling the remote Parse function
 * mobile_identifyUserToDevice, and turns any reply that does not report success into an
 * IdentifyUserException.
 */
package co.belvirex.app.account.utils.datasources

import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.app.utils.sealeds.exceptions.AuthenticationException

internal class UserParseDataSource: UserParseDataSourceInterface {

    @Throws(AuthenticationException.IdentifyUserException::class)
    override suspend fun identifyUserToDevice(shopifyUserId: String?, appId: String?, deviceId: String?) {
        val params = mapOf(
            "shopifyUserId" to shopifyUserId,
            "appId" to appId,
            "deviceId" to deviceId)

        val result = ParseHelper.callFunctionInBackground<Any>(
            "mobile_identifyUserToDevice",
            params)

        // A missing, null or non-Boolean success entry counts as failure, the same as false.
        if ((result as Map<*, *>)["success"] as? Boolean != true) {
            throw AuthenticationException.IdentifyUserException()
        }
    }
}
