package co.belvirex.app.utils.navigation

import android.content.Intent
import com.belvirex.tracker.events.AccountCreateSource

/**
 * The intent of the sign-in / sign-up screen.
 */
object UserAuthenticationNavigator {

    fun getIntent(packageName: String, viewSource: AccountCreateSource?, isSignUp: Boolean = false): Intent {
        return NavigationIntents.intentFor(packageName, NavigationIntents.USER_AUTHENTICATION_ACTIVITY).apply {
            putExtra("source", viewSource)
            putExtra("isSignUp", isSignUp)
        }
    }
}
