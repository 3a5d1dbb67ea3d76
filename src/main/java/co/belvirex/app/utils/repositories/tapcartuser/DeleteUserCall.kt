/*
 * Deletes the customer's record on the Parse server: each invocation builds a fresh Retrofit
 * client with the Parse application id, the mobile update headers and a pinned Shopify API
 * version, then calls deleteUser. As a suspend function type, an instance is invoked directly as
 * deleteUserCall(customer, deviceId).
 */
package co.belvirex.app.utils.repositories.tapcartuser

import co.belvirex.app.utils.constants.BelvirexConstants
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.services.BelvirexUserService
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.datamodel.helpers.RawIdHelper

internal class DeleteUserCall(
    private val appId: String
) : suspend (BelvirexCustomer, String) -> Unit {

    override suspend fun invoke(customer: BelvirexCustomer, deviceId: String) {
        // Converts the customer's id into the raw customer id form passed to the service, sent
        // alongside the userToken session token.
        val customerId = RawIdHelper.toCustomerId(customer.id)
        val sessionId = customer.userToken.token

        // Parse headers, followed by the mobile update headers and the pinned Shopify API version
        val belvirexUserService = RetrofitHelper.createClient(
            baseUrl = ConfigDataSource.parseServer,
            commonHeaders = listOf(
                "X-Parse-Application-Id" to ConfigDataSource.parseApplicationId
            ) + BelvirexConstants.mobileUpdateHeaders + listOf("X-Shopify-Api-Version" to "2023-07")
        ).create(BelvirexUserService::class.java)

        belvirexUserService.deleteUser(
            appId,
            customerId,
            sessionId,
            deviceId
        )
    }
}
