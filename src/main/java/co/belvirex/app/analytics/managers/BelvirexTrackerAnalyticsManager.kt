package co.belvirex.app.analytics.managers

import android.util.Log

/**
 * The Belvirex insights tracker. Its SDK is not part of this build, so events go to Logcat (tag
 * `BelvirexTracker`), marked with the environment they would be sent to.
 */
class BelvirexTrackerAnalyticsManager(val isProd: Boolean) {

    fun track(event: String, properties: Map<String, Any?> = emptyMap()) {
        // Properties are printed with the map's toString, null values included; nothing is sent.
        Log.i(TAG, "[${if (isProd) "prod" else "staging"}] $event $properties")
    }

    private companion object {
        const val TAG = "BelvirexTracker"
    }
}
