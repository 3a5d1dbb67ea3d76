// Stand-in for the Ometria Android SDK (com.ometria:android-sdk, not served by Maven Central): the members the app
// calls. Nothing is sent to Ometria; the key and the notification handler are kept so callers and tests can read them.
package com.android.ometriasdk.core

import android.app.Application
import com.android.ometriasdk.notification.OmetriaNotificationInteractionHandler

class Ometria private constructor(val apiKey: String, val notificationIcon: Int) {

    var notificationInteractionHandler: OmetriaNotificationInteractionHandler? = null
        private set

    fun setNotificationInteractionHandler(handler: OmetriaNotificationInteractionHandler): Ometria = apply {
        notificationInteractionHandler = handler
    }

    companion object {
        @Volatile
        private var instance: Ometria? = null

        @JvmStatic
        fun initialize(application: Application, apiKey: String, notificationIcon: Int): Ometria =
            Ometria(apiKey, notificationIcon).also { instance = it }

        /** The initialized instance (the real SDK fails when it is not initialized). */
        @JvmStatic
        fun instance(): Ometria = checkNotNull(instance) { "Ometria is not initialized" }
    }
}
