package co.belvirex.app.utils.navigation

import android.app.Activity

/**
 * Opens the SMS opt-in screen.
 */
interface SmsOptInNavigatorInterface {
    /**
     * Starts the opt-in screen from [activity], tagged with [resultCode].
     */
    fun navigateToSmsOptInActivity(activity: Activity, resultCode: Int)
}
