package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Intent
import com.belvirex.tracker.events.AccountCreateSource

/**
 * The intent of the sign-in / sign-up screen.
 */
object UserAuthenticationNavigator {

    /**
     * With isSignUp false, the default, the screen opens on sign-in.
     */
    fun getIntent(packageName: String, viewSource: AccountCreateSource?, isSignUp: Boolean = false): Intent {
        return NavigationIntents.intentFor(packageName, NavigationIntents.USER_AUTHENTICATION_ACTIVITY).apply {
            putExtra("source", viewSource)
            putExtra("isSignUp", isSignUp)
        }
    }

    /** Opens the sign-in (or sign-up) screen; [activity] gets RESULT_OK under [requestCode] once signed in. */
    @Suppress("DEPRECATION")
    fun openLoginForResult(activity: Activity, requestCode: Int, sourceOfAction: AccountCreateSource?, isSignUp: Boolean = false) {
        // The suppression covers the deprecated startActivityForResult; requestCode ties the
        // result back to this call.
        activity.startActivityForResult(getIntent(activity.packageName, sourceOfAction, isSignUp), requestCode)
    }
}
