/*
 * Turns the identify call's outcomes into two callbacks. The response handler reports success with
 * the customer id only when the result is marked successful and carries an id. Every other
 * response, a null one included, and every thrown error go to the failure callback.
 */
package co.belvirex.app.utils.repositories.tapcartuser

import co.belvirex.app.models.recharge.RechargeAuthResponse

/** The answer of `mobile_identifyUser`: success with the customer id it recorded, else the failure. */
internal class IdentifyUserResponseHandler(
    private val success: (customerId: String) -> Unit,
    private val failure: (throwable: Throwable) -> Unit,
) : (RechargeAuthResponse?) -> Unit {
    override fun invoke(response: RechargeAuthResponse?) {
        val customerId = response?.result?.customerId
        if (response?.result?.success == true && customerId != null) {
            success(customerId)
        } else {
            failure(IllegalStateException(response?.error ?: "identifyUser failed"))
        }
    }
}

/** A failed `mobile_identifyUser` call. */
internal class IdentifyUserFailureHandler(
    private val failure: (throwable: Throwable) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        failure(throwable)
    }
}
