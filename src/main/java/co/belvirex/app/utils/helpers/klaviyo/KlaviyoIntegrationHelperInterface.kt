package co.belvirex.app.utils.helpers.klaviyo

import co.belvirex.commondomain.commerce.BelvirexCustomer
import com.klaviyo.analytics.Klaviyo

interface KlaviyoIntegrationHelperInterface {
    /** The Klaviyo SDK once the integration is set up, else null. */
    val instance: Klaviyo?

    fun init()

    fun persistIntegrationEnabled()

    fun setUser(customer: BelvirexCustomer?)

    fun setPushToken()

    fun logout()
}
