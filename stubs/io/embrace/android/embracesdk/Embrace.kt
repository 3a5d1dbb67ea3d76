// Stand-in for Embrace's Android SDK (io.embrace:embrace-android-sdk), which Maven Central does not serve. It keeps
// the session properties it is given and sends nothing anywhere.
package io.embrace.android.embracesdk

import android.content.Context

class Embrace private constructor() {

    private val sessionProperties = mutableMapOf<String, String>()

    /** Whether [start] has run. */
    var isStarted: Boolean = false
        private set

    fun start(context: Context) {
        isStarted = true
    }

    fun addSessionProperty(key: String, value: String, permanent: Boolean): Boolean {
        sessionProperties[key] = value
        return true
    }

    companion object {
        private val instance = Embrace()

        @JvmStatic
        fun getInstance(): Embrace = instance
    }
}
