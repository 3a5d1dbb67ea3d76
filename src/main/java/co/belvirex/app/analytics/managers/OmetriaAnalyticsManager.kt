package co.belvirex.app.analytics.managers

import android.util.Log
import javax.inject.Inject

/**
 * Sends the app's events to Ometria once its SDK is set up; logs them to Logcat (tag `OmetriaAnalytics`).
 */
class OmetriaAnalyticsManager @Inject constructor() {

    /**
     * Set only through setupLoggedInUser; first is the email, second the customer id.
     */
    var loggedInUser: Pair<String, String>? = null
        private set

    /** Names the logged-in customer (email and Shopify customer id) to Ometria. */
    fun setupLoggedInUser(email: String, customerId: String) {
        loggedInUser = email to customerId
        // Only the customer id is written, never the email.
        Log.i(TAG, "profile identified customerId=$customerId")
    }

    private companion object {
        const val TAG = "OmetriaAnalytics"
    }
}
