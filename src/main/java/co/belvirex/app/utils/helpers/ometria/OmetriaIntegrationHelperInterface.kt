package co.belvirex.app.utils.helpers.ometria

import com.android.ometriasdk.core.Ometria
import com.android.ometriasdk.notification.OmetriaNotificationInteractionHandler

/**
 * Also receives taps on Ometria notifications, through the SDK handler interface it extends.
 */
interface OmetriaIntegrationHelperInterface : OmetriaNotificationInteractionHandler {
    /** The Ometria SDK once the integration is set up, else null. */
    val instance: Ometria?

    fun init()

    fun persistIntegrationEnabled()

    fun setUser(email: String, customerId: String)
}
