/*
 * Declares the contract for linking a user to an app and device, failing with
 * IdentifyUserException.
 */
package co.belvirex.app.account.utils.datasources

import co.belvirex.app.utils.sealeds.exceptions.AuthenticationException

interface UserParseDataSourceInterface {

    @Throws(AuthenticationException.IdentifyUserException::class)
    suspend fun identifyUserToDevice(shopifyUserId: String?, appId: String?, deviceId: String?)
}
