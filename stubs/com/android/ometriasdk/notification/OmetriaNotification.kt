// Stand-in for the Ometria Android SDK (see com/android/ometriasdk/core/Ometria.kt): a tapped Ometria push and its
// handler.
package com.android.ometriasdk.notification

data class OmetriaNotification(
    val deepLinkActionUrl: String? = null,
    val tracking: Map<String, Any>? = null,
)

interface OmetriaNotificationInteractionHandler {
    fun onNotificationInteraction(ometriaNotification: OmetriaNotification)
}
