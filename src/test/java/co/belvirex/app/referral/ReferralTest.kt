/*
 * Drives the referral feature through the real screens. A signed-in customer reaches
 * ReferralActivity from My Account's menu row and sends an SMS invite to each picked contact. A
 * guest who opens the screen directly is asked to sign in or to share another way. Compose screens
 * are driven by a Compose rule whose waitUntil polls the semantics tree, while the View-based
 * referral screen is read through ActivityScenario.onActivity and the main looper. Robolectric
 * does not launch started activities, so each test takes the next intent from the application's
 * shadow and checks it or launches it itself.
 */
package co.belvirex.app.referral

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.commonui.enums.AddressableActivities
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.utils.repositories.user.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The referral feature as My Account reaches it, from the app's start against the platform and Shopify stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class ReferralTest {

    val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun after() {
            repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        }
    }).around(compose)

    /**
     * A local copy of the polling wait: it idles the main looper, checks the condition, then
     * sleeps 100 ms, up to 300 times. On timeout it returns silently, so the assert that follows
     * is what reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun signingInOnTheAccountTabOpensMyAccountAndItsReferralScreen() {
        // Starts signed out so the Account tab shows the sign-in form and the guest test gets the
        // guest dialogs.
        UserRepository.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var mainIntent: Intent? = null
        // The splash starts the main screen once the app's start is done. Its intent is captured
        // and launched through ActivityScenario so the Compose rule can attach to it.
        idleUntil { shadowOf(splash.application).nextStartedActivity?.also { mainIntent = it } != null }
        ActivityScenario.launch<MainActivity>(mainIntent!!)

        compose.waitUntil(30_000) { compose.onAllNodesWithText("Account").fetchSemanticsNodes().isNotEmpty() }
        // Text alone can also match nodes that cannot be clicked; adding hasClickAction picks the
        // tab itself.
        compose.onAllNodes(hasText("Account") and hasClickAction()).onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("email").performTextInput("ada@example.com")
        compose.onNodeWithTag("password").performTextInput("lovelace1815")
        // Scrolls the sign-in action into view first so the click lands on it.
        compose.onNodeWithTag("authAction").performScrollTo().performClick()

        // My Account greets the customer (its view model takes the referral feature's repository)
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Welcome, Ada").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(UserRepository.isUserLoggedIn())
        idleUntil { BelvirexUserRepository.getAuthToken() != null } // identified to the platform after the sign-in

        // The store's settings enable Talkable: its menu row opens the referral screen with the offer
        compose.onAllNodes(hasText("Share With Friends") and hasClickAction()).onFirst().performScrollTo().performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ReferralActivity::class.java.name, opened?.component?.className)
        // Launched from the captured intent, so the screen gets whatever extras My Account put in
        // it.
        val referral = ActivityScenario.launch<ReferralActivity>(opened!!)
        var description: CharSequence? = null
        // onActivity runs on the main thread, so the text is copied out into description and
        // compared outside it. The offer text appears once its load completes.
        idleUntil {
            referral.onActivity { description = it.findViewById<TextView>(R.id.contact_sharing_description)?.text }
            description == "Give \$10, get \$10"
        }
        assertEquals("Give \$10, get \$10", description)

        // Share with contacts: the device's contacts (handed in), two picked, an SMS invite each, one after the other
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registers DeviceContacts under the contacts authority, after READ_CONTACTS is granted,
        // so the screen's contact query reaches it.
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        referral.onActivity { it.findViewById<View>(R.id.contact_sharing_contacts).performClick() }
        var contacts: RecyclerView? = null
        idleUntil {
            referral.onActivity { contacts = it.findViewById(R.id.contact_list_view) }
            contacts?.adapter?.itemCount == 4 // a letter heading before each contact
        }
        // Laid out by hand at 1080 by 1920 pixels so that view holders exist for positions 1 and
        // 3.
        contacts!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        contacts!!.layout(0, 0, 1080, 1920)
        // Positions 1 and 3 hold the two contacts, each after its letter heading; 3 is clicked
        // before 1.
        listOf(3, 1).forEach { contacts!!.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.contact_container).performClick() }
        referral.onActivity { it.findViewById<View>(R.id.contact_list_send).performClick() }
        // Waits for the next started activity and returns its intent, or null on timeout.
        fun nextSms(): Intent? {
            var sms: Intent? = null
            idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { sms = it } != null }
            return sms
        }
        val first = nextSms()
        assertEquals(Intent.ACTION_SENDTO, first?.action)
        assertEquals("smsto:+1 555 0100", first?.dataString)
        // The invite text ends with the signed-in customer's email as a URL-encoded query value,
        // with @ written as %40.
        assertTrue(first!!.getStringExtra("sms_body")!!.endsWith("?email=ada%40example.com"))
        // Back from the SMS app: the next invite
        referral.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        assertEquals("smsto:+44 20 7946 0000", nextSms()?.dataString)
        // After both invites, one more resume brings up a dialog instead of another SMS.
        referral.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * A guest gets a choice dialog for each share action. Contacts followed by sign-in starts
     * UserAuthenticationActivity, and invite followed by send-email starts a chooser.
     */
    @Test
    fun aGuestIsAskedToSignInOrContinueBeforeSharing() {
        UserRepository.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits only for the app's start to finish; the main screen is never launched here.
        idleUntil { shadowOf(splash.application).nextStartedActivity != null }
        // The referral screen as the main screen's contact-sharing pop-up opens it
        val referral = ActivityScenario.launch<ReferralActivity>(
            AddressableActivities.REFERRAL_ACTIVITY.getIntentFor(RuntimeEnvironment.getApplication().packageName)
        )
        var description: CharSequence? = null
        idleUntil {
            referral.onActivity { description = it.findViewById<TextView>(R.id.contact_sharing_description)?.text }
            description == "Give \$10, get \$10"
        }
        // Waits for a showing dialog and then finds the button in the newest one, since each share
        // action shows its own dialog.
        fun dialogButton(id: Int): View {
            idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            return ShadowDialog.getLatestDialog().findViewById(id)
        }
        referral.onActivity { it.findViewById<View>(R.id.contact_sharing_contacts).performClick() }
        dialogButton(R.id.contact_sharing_dialog_sign_in_button).performClick()
        assertEquals(UserAuthenticationActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)

        referral.onActivity { it.findViewById<View>(R.id.contact_sharing_invite).performClick() }
        dialogButton(R.id.contact_sharing_dialog_send_email_button).performClick()
        val share = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share?.action)
        // ACTION_CHOOSER wraps the actual share intent in EXTRA_INTENT, so the text is read from
        // the inner intent.
        assertTrue(share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.isNotBlank())
    }

    /** The device's contacts, as its contacts provider hands them in. */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query, whatever its uri, selection or order, gets the same two rows. The values
         * fill the requested columns in order, so the screen's projection must name the display
         * name before the number.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply {
                addRow(arrayOf("Grace Hopper", "+1 555 0100"))
                addRow(arrayOf("Alan Turing", "+44 20 7946 0000"))
            }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes change nothing: inserts return null, and deletes and updates report 0 rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}
