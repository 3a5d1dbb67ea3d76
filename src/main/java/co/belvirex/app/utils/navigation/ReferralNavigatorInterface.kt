/*
 * Declares navigation to the referral activity and to its contact-list destination.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import androidx.navigation.NavController
import co.belvirex.datamodel.models.referral.ReferralOffer

/**
 * Opens the referral (contact sharing) screens.
 */
interface ReferralNavigatorInterface {
    /**
     * Title, URL and result code all default to null, so callers may pass only the activity.
     */
    fun navigateToReferralActivity(activity: Activity, title: String? = null, url: String? = null, resultCode: Int? = null)

    fun navigateToContactListFragment(navController: NavController, referralOffer: ReferralOffer?)
}
