/*
 * Drives the account flows under Robolectric, with every test beginning at SplashActivity, which
 * loads the app's setup and then starts the main screen or onboarding. Tests act on Compose nodes
 * found by test tag or text, and they poll the shadowed main looper with idleUntil or
 * compose.waitUntil for results that come back asynchronously. Each test then checks what the flow
 * leaves behind: the screen, UserRepository, PreferencesHelper, the started intents, or the
 * platform's state endpoint. A @Before clears the user, so each test starts signed out. The
 * PlatformStandIns class rule spans the whole class, and tests that change the belvirex.appId
 * system property restore it in a finally block.
 */
package co.belvirex.app.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.R
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.app.onboarding.OnboardingActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.navigation.NavigationIntents
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.navigation.UserAuthenticationNavigator
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import com.belvirex.tracker.events.AccountCreateSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The account jobs, each from the app's start against the platform and Shopify stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    val compose = createEmptyComposeRule()

    /**
     * Runs what the main looper still holds once the Compose rule is done, so that no Compose dispatch is left
     * pending when Robolectric resets the looper for the next test class.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // Because the ExternalResource is the outer rule, after() runs only once the Compose rule
        // has torn down, whether the test passed or failed.
        override fun after() {
            // Each pass advances the paused looper clock by one second and runs what falls due, so
            // tasks posted with delays of up to about three seconds get a chance to run.
            repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        }
    }).around(compose)

    /**
     * Without this, a test that signs in would leave its customer in UserRepository for the next
     * test, and the sign-in form they wait for would never appear.
     */
    @Before
    fun signedOut() {
        UserRepository.clear()
    }

    /**
     * Polls for up to 300 rounds: each round runs everything queued on the main looper, tests the
     * condition, then sleeps 100 ms of real time so work on other threads can finish and post
     * back. It returns quietly when the rounds run out instead of failing, so the assertion that
     * follows a call is what reports a timeout.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    /** Starts the app from its launcher activity and opens the main screen it asks for. */
    private fun startApp(): ActivityScenario<MainActivity> {
        // setup() takes the splash activity through create, start and resume, and the splash then
        // starts its next screen asynchronously.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var mainIntent: Intent? = null
        // nextStartedActivity removes each started intent from the shadow's queue, so the intent
        // is captured in the same step that tests it.
        idleUntil { shadowOf(splash.application).nextStartedActivity?.also { mainIntent = it } != null }
        // The !! throws a NullPointerException if the splash started nothing within idleUntil's
        // rounds.
        return ActivityScenario.launch(mainIntent!!)
    }

    /**
     * Fails with the Compose timeout after 30 seconds if no node with exactly this text appears;
     * callers always pass compose as the receiver.
     */
    private fun SemanticsNodeInteractionsProvider.waitForText(text: String) =
        compose.waitUntil(30_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * performTextInput appends to whatever a field already holds, so a second attempt in the same
     * form has to clear the fields first, as the identity provider test does.
     */
    private fun signIn(email: String, password: String) {
        compose.onNodeWithTag("email").performTextInput(email)
        compose.onNodeWithTag("password").performTextInput(password)
        // The submit button can sit below the visible area of the form, so it is scrolled into
        // view before the click.
        compose.onNodeWithTag("authAction").performScrollTo().performClick()
    }

    @Test
    fun guestOnTheAccountTabGetsTheSignInFormAndItsErrors() {
        startApp()
        compose.waitForText("Account")
        // The text "Account" can match more than one node, so the first clickable match is taken.
        compose.onAllNodes(hasText("Account") and hasClickAction()).onFirst().performClick()
        // The email field appearing is the sign that the sign-in form, rather than My Account, is
        // showing.
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }

        // Empty fields
        compose.onNodeWithTag("authAction").performScrollTo().performClick()
        // With both fields empty, the email check is the one that produces the error shown.
        compose.waitForText("Please enter a valid email address.")
        // The error comes in a dialog that has to be dismissed before the form can take more
        // input.
        compose.onNodeWithText("OK").performClick()

        // Wrong password: the store does not know the customer
        signIn("ada@example.com", "wrong-password")
        compose.waitForText("Incorrect email or password.")
        compose.onNodeWithText("OK").performClick()
        // A failed sign-in must leave the repository with no signed-in user, not only show the
        // error.
        assertTrue(!UserRepository.isUserLoggedIn())

        // Switch to the sign-up form and back
        compose.onNodeWithText("Create account").performScrollTo().performClick()
        // The firstName field exists only on the sign-up form, so its presence proves the switch
        // and its absence proves the switch back.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("firstName").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Sign in").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("firstName").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun forgotPasswordSendsTheResetEmailToTheStore() = startApp().use {
        compose.waitForText("Account")
        compose.onAllNodes(hasText("Account") and hasClickAction()).onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Forgot password?").performScrollTo().performClick()
        // The input dialog, among whatever launch pop-up shows too
        var input: EditText? = null
        // Scans every dialog Robolectric has recorded and keeps the first one that is showing and
        // holds the shared input EditText; dialogs without that field are skipped.
        compose.waitUntil(30_000) { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.takeIf { it.isShowing }?.findViewById<EditText>(co.belvirex.commonui.R.id.input) }.also { input = it } != null }
        // The positive button on the line below is found again by matching this exact EditText
        // instance, so the right dialog is confirmed even when other dialogs are open.
        input!!.setText("ada@example.com")
        (ShadowDialog.getShownDialogs().first { it.findViewById<EditText>(co.belvirex.commonui.R.id.input) === input } as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The store's customerRecover took the email (an unknown one answers an error)
        compose.waitForText("We've sent you an email with a link to reset your password.")

        // Each tap opens the dialog, the second one too
        compose.onNodeWithText("Forgot password?").performScrollTo().performClick()
        // The identity check against the first input proves that a new dialog opened, rather than
        // the earlier one still being found.
        compose.waitUntil(30_000) { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<EditText>(co.belvirex.commonui.R.id.input).let { again -> again != null && again !== input } } }
    }

    @Test
    fun theSignInFormsLegalLinksAndDataOptOutEntryOpenTheirPages() = startApp().use {
        compose.waitForText("Account")
        compose.onAllNodes(hasText("Account") and hasClickAction()).onFirst().performClick()
        // The store listing's privacy policy and terms, then the app config's links
        val legal = hasText("Privacy Policy, Terms and Conditions, Shipping & returns", substring = true)
        compose.waitUntil(30_000) { compose.onAllNodes(legal).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(legal).performScrollTo()
        // Index 1 picks the second clickable node inside the legal text. The assertions below
        // expect it to open the terms page in WebViewActivity, with the address in the "url"
        // extra.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(legal))[1].performClick()
        // Read straight after the click, because the link starts its activity synchronously rather
        // than after any idling.
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page?.component?.className)
        assertEquals("https://shop.example/pages/terms", page?.getStringExtra("url"))

        // The store's settings have a data opt-out metafield: its entry opens the data opt-out route, whose switch opts out
        compose.onNodeWithText("Data opt-out").performScrollTo().performClick()
        ActivityScenario.launch<MainActivity>(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).use {
            compose.waitForText("Opt out of third-party data sharing")
            compose.onNode(isToggleable()).performClick()
            // The switch's write to PreferencesHelper can land after the click returns, so the
            // test polls before asserting.
            idleUntil { PreferencesHelper.getInstance().isOptedOutOfThirdPartyTracking() }
            assertTrue(PreferencesHelper.getInstance().isOptedOutOfThirdPartyTracking())
        }
    }

    @Test
    fun myAccountsToolbarLogsOut() {
        // Kept in a variable so the scenario can be closed by hand at the end.
        val main = startApp()
        compose.waitForText("Account")
        compose.onAllNodes(hasText("Account") and hasClickAction()).onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }

        // Signed in, My Account's toolbar logs out, and the Account tab asks for a sign-in again
        signIn("ada@example.com", "lovelace1815")
        // The greeting appears only after the sign-in succeeds and My Account has loaded.
        compose.waitForText("Welcome, Ada")
        // Matches nodes that have neither text nor a content description, which is how icon-only
        // buttons look in the semantics tree.
        val iconButton = SemanticsMatcher("icon button") {
            SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
        }
        // Among clickable icon nodes that sit beside a "My Account" node, the one with the largest
        // left bound, the rightmost, is treated as the log-out action. maxBy throws if none
        // matches. The node is then found again by its semantics id so it can be clicked.
        compose.onAllNodes(hasClickAction() and iconButton and hasAnyAncestor(hasAnyDescendant(hasText("My Account"))))
            .fetchSemanticsNodes().maxBy { it.boundsInRoot.left }
            .let { node -> compose.onAllNodes(SemanticsMatcher("logout") { it.id == node.id }).onFirst().performClick() }
        // Seeing the email field again shows that logging out sent the Account tab back to the
        // sign-in form.
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(!UserRepository.isUserLoggedIn())
        main.close()
    }

    @Test
    fun deletingTheAccountRemovesTheCustomerFromThePlatformAndSignsOut() = startApp().use {
        compose.waitForText("Account")
        compose.onAllNodes(hasText("Account") and hasClickAction()).onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }
        signIn("ada@example.com", "lovelace1815")
        compose.waitForText("Welcome, Ada")
        // The platform holds this sign-in's session (OnAuthenticationUseCase identifies the customer)
        val session = "\"sessionId\":\"${PreferencesHelper.getInstance().customerAccessToken}\""
        // The platform records the session asynchronously after the sign-in, so the test polls the
        // state endpoint before it goes on.
        compose.waitUntil(30_000) { session in platformState() }

        // Scrolls the first scrollable container until the delete entry, near the end of the list,
        // has been composed.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Delete Account"))
        compose.onNodeWithText("Delete Account").performClick()
        compose.waitForText("Delete your account?")
        // Robolectric's small default screen leaves the buttons no height below the centred warning: click by its action
        compose.onNodeWithText("Delete").performSemanticsAction(SemanticsActions.OnClick)
        // Deletion ends by signing out, which brings back the sign-in form.
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(!UserRepository.isUserLoggedIn())
        // The session fragment must be gone from the platform's state as well, not only from the
        // device.
        assertTrue(session !in platformState())
    }

    /**
     * Lists the view and all its descendants depth-first, parent before children, so filters can
     * be run over a whole layout.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun myAccountsRecentlyViewedProductOpensItsPage() = startApp().use {
        // The shopper opens a product page first (the products?id= route), which remembers the product
        Robolectric.buildActivity(
            MainActivity::class.java,
            MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "products?id=1001"))
        ).setup()
        var pageIntent: Intent? = null // after whatever launch pop-up the main screen opens
        // Intents for other activities, such as a launch pop-up, are taken off the queue and
        // dropped until the ProductDetailsActivity intent turns up.
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == ProductDetailsActivity::class.java.name }?.also { pageIntent = it } != null }
        val page = Robolectric.buildActivity(ProductDetailsActivity::class.java, pageIntent).setup()
        // The product page stores viewed variant ids in this preference. A value starting with
        // 2001 shows that the product's first variant was recorded first.
        idleUntil { PreferencesHelper.getInstance().getString("recently_viewed_variant_ids").orEmpty().startsWith("2001") }
        assertTrue(PreferencesHelper.getInstance().getString("recently_viewed_variant_ids").orEmpty().startsWith("2001"))
        // Takes the product page down, so it does not remain as a resumed activity in the next
        // part.
        page.pause().stop().destroy()

        compose.waitForText("Account")
        compose.onAllNodes(hasText("Account") and hasClickAction()).onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }
        signIn("ada@example.com", "lovelace1815")
        compose.waitForText("Welcome, Ada")
        // The recently viewed row sits above the list's last item
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Delete Account"))
        compose.waitForText("Linen Shirt")
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Linen Shirt"))
        // The product's click action can sit on the text node itself or on a container around it,
        // so either match is accepted.
        compose.onAllNodes(hasClickAction() and (hasText("Linen Shirt") or hasAnyDescendant(hasText("Linen Shirt")))).onFirst()
            .performSemanticsAction(SemanticsActions.OnClick)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ProductDetailsActivity::class.java.name, opened?.component?.className)
        // The row hands on the variant it remembered, which is the one the product page recorded
        // above.
        assertEquals("2001", opened?.getStringExtra("variant_id"))

        // The product it hands on is whole: the page shows its price and add to bag, as its link does
        val reopened = Robolectric.buildActivity(ProductDetailsActivity::class.java, opened).setup().get()
        // Measures the blocks list at exactly 1080 by 8000 and lays it out, so the RecyclerView
        // binds every block in one pass. It then keeps only the views that are shown.
        fun shown(): List<View> = reopened.findViewById<RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView).let { blocks ->
            blocks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            blocks.layout(0, 0, 1080, 8000)
            blocks.all().filter { it.isShown }
        }
        // Block content is filled in asynchronously, so the test polls until the price text has
        // been bound.
        idleUntil { shown().any { it is TextView && it.text.contains("48.00") } }
        assertTrue(shown().any { it is TextView && it.text.contains("48.00") })
        assertTrue(shown().any { it.id == co.belvirex.app.productdetails.R.id.addToCartButton })
    }

    @Test
    fun aStoreWithAMerchantIdentityProviderSignsInThroughIt() {
        // This app id selects a configuration whose sign-in goes through the merchant's identity
        // provider. The finally block puts the default id back for the tests that follow.
        System.setProperty("belvirex.appId", "belvirex-sidemenu")
        try {
            startApp()
            // A null source launches the login screen without a specific account-creation source.
            val login = ActivityScenario.launchActivityForResult<Activity>(
                UserAuthenticationNavigator.getIntent(RuntimeEnvironment.getApplication().packageName, null)
            )
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }
            // The IDP's own message for credentials it does not know
            signIn("ada@example.com", "wrong-password")
            // The message comes from the identity provider, not from the app's own wording for
            // wrong credentials.
            compose.waitForText("The store's sign-in does not know that email and password.")
            compose.onNodeWithText("OK").performClick()

            // Both fields still hold the rejected attempt, and performTextInput would append to
            // it.
            compose.onNodeWithTag("password").performTextClearance()
            compose.onNodeWithTag("email").performTextClearance()
            signIn("ada@example.com", "lovelace1815")
            // The login activity finishes itself after a successful sign-in, so its DESTROYED
            // state is what the test waits for before reading the result.
            idleUntil { login.state == Lifecycle.State.DESTROYED }
            assertEquals(Activity.RESULT_OK, login.result.resultCode)
            // getUser is a suspend function, so it is called inside runBlocking on the test
            // thread.
            assertEquals("Ada", runBlocking { UserRepository.getUser() }?.firstName)
        } finally {
            System.setProperty("belvirex.appId", "belvirex-demo")
        }
    }

    @Test
    fun aScreenAskingForALoginGetsTheSignedInCustomer() {
        startApp()
        // cart_sign_in is the AccountCreateSource passed for a login that a cart screen asks for.
        val intent = UserAuthenticationNavigator.getIntent(
            RuntimeEnvironment.getApplication().packageName, AccountCreateSource.cart_sign_in
        )
        val login = ActivityScenario.launchActivityForResult<Activity>(intent)
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }

        signIn("ada@example.com", "lovelace1815")

        idleUntil { login.state == Lifecycle.State.DESTROYED }
        assertEquals(Activity.RESULT_OK, login.result.resultCode)
        assertEquals("Ada", runBlocking { UserRepository.getUser() }?.firstName)
        // The platform linked the customer to this device
        idleUntil { PreferencesHelper.getInstance().hasIdentifiedUserToDevice }
        assertTrue(PreferencesHelper.getInstance().hasIdentifiedUserToDevice)
    }

    @Test
    fun aNewCustomerCreatesAnAccountAndIsSignedIn() {
        startApp()
        // isSignUp = true opens the form in sign-up mode, with name fields above the email and
        // password.
        val intent = UserAuthenticationNavigator.getIntent(
            RuntimeEnvironment.getApplication().packageName, AccountCreateSource.onboarding, isSignUp = true
        )
        val signUp = ActivityScenario.launchActivityForResult<Activity>(intent)
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("firstName").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithTag("firstName").performTextInput("Grace")
        compose.onNodeWithTag("lastName").performTextInput("Hopper")
        // The sign-up form reuses the email, password and authAction tags, so the sign-in helper
        // also submits the new account.
        signIn("grace@example.com", "cobol1959")

        idleUntil { signUp.state == Lifecycle.State.DESTROYED }
        assertEquals(Activity.RESULT_OK, signUp.result.resultCode)
        // The new customer's first name, read back from UserRepository, shows that the sign-up
        // also signed them in.
        assertEquals("Grace", runBlocking { UserRepository.getUser() }?.firstName)
    }

    @Test
    fun theFirstLaunchOnboardingSignsTheCustomerInThenOpensTheMainScreen() {
        // The store's settings turn the onboarding on (the splash shows it on the first launch of that store)
        System.setProperty("belvirex.appId", "belvirex-onboarding")
        // The splash shows onboarding only on a first launch, so the flag is set before the splash
        // is built.
        PreferencesHelper.getInstance().setFirstLaunch(true)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            var onboardingIntent: Intent? = null
            // Captures the first activity the splash starts, which must be the onboarding rather
            // than the main screen.
            idleUntil { shadowOf(splash.application).nextStartedActivity?.also { onboardingIntent = it } != null }
            assertEquals(OnboardingActivity::class.java.name, onboardingIntent?.component?.className)

            val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, onboardingIntent).setup().get()
            onboarding.findViewById<android.view.View>(R.id.loginButton).performClick()
            // The login button starts the login for a result, and the request is read from the
            // onboarding's shadow so the result can be fed back later.
            val loginRequest = shadowOf(onboarding).nextStartedActivityForResult
            val login = ActivityScenario.launchActivityForResult<Activity>(loginRequest.intent)
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }
            signIn("ada@example.com", "lovelace1815")
            idleUntil { login.state == Lifecycle.State.DESTROYED }
            assertTrue(UserRepository.isUserLoggedIn())

            // Feeding the login's result back to the onboarding is what makes it go on to the main
            // screen and finish.
            shadowOf(onboarding).receiveResult(loginRequest.intent, login.result.resultCode, login.result.resultData)
            assertEquals(MainActivity::class.java.name, shadowOf(onboarding).nextStartedActivity?.component?.className)
            assertTrue(onboarding.isFinishing)

            // Skip goes straight to the main screen
            val skipped = Robolectric.buildActivity(OnboardingActivity::class.java, onboardingIntent).setup().get()
            skipped.findViewById<android.view.View>(R.id.skipLabel).performClick()
            assertEquals(MainActivity::class.java.name, shadowOf(skipped).nextStartedActivity?.component?.className)
            assertTrue(skipped.isFinishing)
        } finally {
            System.setProperty("belvirex.appId", "belvirex-demo")
        }
    }

    @Test
    fun theOrdersRouteListsTheCustomersOrdersAndOpensAnOrdersStatusPage() {
        // The result of startApp is not needed here; the splash is run for its startup work.
        startApp()
        val login = ActivityScenario.launchActivityForResult<Activity>(
            UserAuthenticationNavigator.getIntent(RuntimeEnvironment.getApplication().packageName, null)
        )
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }
        signIn("ada@example.com", "lovelace1815")
        idleUntil { login.state == Lifecycle.State.DESTROYED }

        val main = Robolectric.buildActivity(
            MainActivity::class.java,
            MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "orders"))
        ).setup().get()
        // Looks up the orders list in the current fragment's view each time it is called, because
        // the fragment and its view appear only after the route has loaded.
        fun orders() = main.currentFragment?.view?.findViewById<RecyclerView>(co.belvirex.app.order.R.id.recyclerView)
        idleUntil { (orders()?.adapter?.itemCount ?: 0) > 0 }
        // The signed-in customer's store returns three orders.
        assertEquals(3, orders()?.adapter?.itemCount)

        val list = orders()!!
        // A list that has never been laid out has no child views, and getChildAt(0) would be null
        // without this measure and layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened?.component?.className)
        // The first row opens the order's status page in WebViewActivity, with the page's address
        // in the "url" extra.
        assertEquals("https://belvirex-demo.myshopify.com/account/orders/9001", opened?.getStringExtra("url"))
    }

    @Test
    fun theNotificationsRouteShowsTheLiveNotificationsOfItemsTheStoreHasAndOpensTheirProduct() {
        startApp()
        ActivityScenario.launch<MainActivity>(
            MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "notifications"))
        )
        // Waiting for one live notification shows that the list has loaded before the other
        // checks.
        compose.waitForText("The Wool Coat is back")
        compose.onNodeWithText("Summer sale").assertExists()
        compose.onNodeWithText("Winter is coming").assertExists()
        // Not live, or pointing to a product the store no longer has
        assertTrue(compose.onAllNodesWithText("Draft").fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodesWithText("Retired product").fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodesWithText("Retired variant").fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodesWithText("Closed collection").fetchSemanticsNodes().isEmpty())

        compose.onNodeWithText("The Wool Coat is back").performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The product is opened through the class name held in NavigationIntents rather than
        // through a class reference.
        assertEquals(NavigationIntents.PRODUCT_DETAILS_ACTIVITY, opened?.component?.className)
    }

    /**
     * Joins the platform base URL from the belvirex.platformUrl system property with the stub
     * state path and reads the response body with a blocking GET. Any I/O failure is thrown into
     * the test.
     */
    private fun platformState() = java.net.URL(System.getProperty("belvirex.platformUrl") + "_stub/state").readText()

    companion object {
        // As a @JvmField in the companion object, JUnit sees it as a static field, so the rule
        // wraps the whole class once instead of each test.
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}
