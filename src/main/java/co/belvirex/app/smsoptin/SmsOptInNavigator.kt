/*
 * Opens the opt-in activity from outside it and moves between screens inside it.
 */
package co.belvirex.app.smsoptin

import android.app.Activity
import androidx.navigation.NavController
import co.belvirex.app.smsoptin.smsoptin.SmsOptInFragmentDirections
import co.belvirex.app.smsoptin.ui.models.SmsOptInApology
import co.belvirex.app.utils.navigation.SmsOptInNavigatorInterface
import co.belvirex.commonui.enums.AddressableActivities

object SmsOptInNavigator : SmsOptInNavigatorInterface {

    /**
     * The value named resultCode is passed as the request code, so the caller's onActivityResult
     * receives it in that position.
     */
    override fun navigateToSmsOptInActivity(activity: Activity, resultCode: Int) {
        activity.startActivityForResult(
            AddressableActivities.SMS_OPT_IN_ACTIVITY.getIntentFor(activity.packageName),
            resultCode
        )
    }

    /**
     * The apology travels as a navigation argument, and the action is valid only while the opt-in
     * fragment is the current destination.
     */
    fun navigateToUnsupportedCountryFragment(navController: NavController, smsOptInApology: SmsOptInApology) {
        navController.navigate(
            SmsOptInFragmentDirections.actionSmsOptInFragmentToUnsupportedCountryFragment(smsOptInApology)
        )
    }

}
