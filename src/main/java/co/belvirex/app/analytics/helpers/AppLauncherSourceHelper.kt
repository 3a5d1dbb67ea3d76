/*
 * Classifies how the app was opened, for analytics.
 */
package co.belvirex.app.analytics.helpers

import android.content.Intent

interface AppLauncherSourceHelperInterface {
    /** How the app was opened: `deep_link`, `push_notification` or `app_icon`. */
    fun getSource(intent: Intent, isDeepLink: Boolean): String
}

object AppLauncherSourceHelper : AppLauncherSourceHelperInterface {

    const val SOURCE_DEEP_LINK = "deep_link"
    const val SOURCE_PUSH_NOTIFICATION = "push_notification"
    const val SOURCE_APP_ICON = "app_icon"

    private val notificationExtras = listOf("notification_id", "product_id", "variant_id", "collection_id", "show_cart")

    /**
     * The deep link flag wins over any extras. Otherwise any one listed extra marks a push, so an
     * intent carrying only product_id counts as push_notification.
     */
    override fun getSource(intent: Intent, isDeepLink: Boolean): String = when {
        isDeepLink -> SOURCE_DEEP_LINK
        // A null extras bundle makes this false, so the result falls through to app_icon.
        notificationExtras.any { intent.extras?.containsKey(it) == true } -> SOURCE_PUSH_NOTIFICATION
        else -> SOURCE_APP_ICON
    }
}
