/*
 * Sends an identify request for a customer to the Parse server and reports the outcome through
 * callbacks. Each invocation builds a new Retrofit client with the same headers as the delete call
 * and passes the customer's raw id, session token, token expiration, Shopify API key and store.
 * The resulting Call goes through runCall with a response handler and a failure handler that share
 * one failure callback, and is returned to the caller.
 */
package co.belvirex.app.utils.repositories.tapcartuser

import co.belvirex.app.models.recharge.RechargeAuthResponse
import co.belvirex.app.utils.constants.BelvirexConstants
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runCall
import co.belvirex.app.utils.services.BelvirexUserService
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.datamodel.helpers.RawIdHelper
import retrofit2.Call

internal class IdentifyUserCall(
    private val appId: String,
    private val success: (customerId: String) -> Unit,
    private val failure: (throwable: Throwable) -> Unit
) : (BelvirexCustomer, String, String) -> Call<RechargeAuthResponse?> {

    override fun invoke(
        belvirexCustomer: BelvirexCustomer,
        shopifyApiKey: String,
        shopifyStore: String,
    ): Call<RechargeAuthResponse?> {
        // Parse headers, followed by the mobile update headers and the pinned Shopify API version
        val belvirexUserService = RetrofitHelper.createClient(
            baseUrl = ConfigDataSource.parseServer,
            commonHeaders = listOf(
                "X-Parse-Application-Id" to ConfigDataSource.parseApplicationId
            ) + BelvirexConstants.mobileUpdateHeaders + listOf("X-Shopify-Api-Version" to "2023-07")
        ).create(BelvirexUserService::class.java)

        return belvirexUserService.identifyUser(
            appId,
            customerId = RawIdHelper.toCustomerId(belvirexCustomer.id),
            sessionId = belvirexCustomer.userToken.token,
            expiry = belvirexCustomer.userToken.expiration.toString(),
            shopifyApiKey,
            shopifyStore
        ).runCall(
            IdentifyUserResponseHandler(success, failure),
            IdentifyUserFailureHandler(failure)
        )
    }
}
