/*
 * Drives the app's main screen under Robolectric the way a user reaches it. Each test builds the
 * splash, takes the intent the splash starts, and builds MainActivity from it. It then waits with
 * idleUntil for the view model's home state before reading Compose nodes, adapter rows, dialogs or
 * started intents. Cart, checkout, currency and preference state are reached statically through
 * repositories and helpers, so tests seed them first (cartWithTwoItems, relaunch), and one test
 * puts the market back at its end. Later launches reuse the first screen's intent to act as the
 * app's next start, which is how the once-only and once-a-day pop-ups are checked.
 */
package co.belvirex.app.main

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.modules.SailthruNotificationHandlerActivity
import co.belvirex.app.modules.main.MainViewModel
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.referral.ReferralActivity
import co.belvirex.app.smsoptin.SmsOptInActivity
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dialogs.PushEngagementDialog
import co.belvirex.app.utils.navigation.NavigationIntents
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.viewholders.CountrySpinnerViewHolder
import co.belvirex.app.utils.viewholders.TextMenuViewHolder
import com.android.ometriasdk.notification.OmetriaNotification
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The main screen as the app starts it (splash, then main) against the platform and Shopify stand-ins: the title bar
 * from the app config, the side menu rows and the country picker, the launch pop-ups and push routing.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * createEmptyComposeRule launches no activity of its own. The Compose finders below search
     * whatever Compose content the Robolectric-built activities have put on screen, so a screen
     * must be set up before any onNode call.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * Polls up to 300 times, draining the main looper and then checking the condition, with a 100
     * ms sleep between rounds, so it gives up after roughly 30 seconds. It never fails by itself;
     * the assertion that follows each call is what reports a timeout. The real sleep gives work on
     * other threads time to post its results before the next drain.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    /** Launches the app from its splash with the app config of [appId] and answers the intent of the main screen it asks for. */
    private fun mainIntent(appId: String): Intent? {
        // Set before the splash is built, so it is already in place when the splash's setup runs.
        System.setProperty("belvirex.appId", appId)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var mainIntent: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue, so the also block
        // keeps it. The loop stops at the first activity the splash starts, and the result stays
        // null if it starts none within the polling limit.
        idleUntil { shadowOf(splash.application).nextStartedActivity?.also { mainIntent = it } != null }
        return mainIntent
    }

    /** Launches the app from its splash with the app config of [appId] and opens the main screen it asks for. */
    private fun startMain(appId: String): MainActivity {
        // Waits for homeUIState to be non-null, so callers can read the home state and the
        // screen's Compose content straight away.
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent(appId)).setup().get()
        idleUntil { main.viewModel().uiState.value.homeUIState != null }
        return main
    }

    /**
     * ViewModelProvider(this) returns the MainViewModel kept in the activity's ViewModelStore, so
     * the test reads the same uiState the screen renders.
     */
    private fun MainActivity.viewModel() = ViewModelProvider(this)[MainViewModel::class.java]

    /**
     * Seeds one cart line of variant 2001 with count 2, then clears the checkout and rebuilds it
     * from the cart items so both repositories agree. single() fails the test unless the data
     * source returns exactly one variant. runBlocking holds the test until the repository work is
     * done.
     */
    private fun cartWithTwoItems() = runBlocking {
        val variant = ShopifyVariantsDataSource.findVariantsById(listOf("2001")).single()
        CartRepository.setItems(listOf(CartItem(product = variant.product!!, variant = variant, count = 2)))
        CheckoutRepository.clear()
        CheckoutRepository.updateCheckoutItems(CartRepository.getCartItems())
    }

    @Test
    fun titleBarShowsTheConfiguredItemsAndOpensSearchAndTheCart() {
        // The cart is seeded before the launch, so the title bar can show the count of 2 that the
        // node lookup below expects.
        cartWithTwoItems()
        val main = startMain("belvirex-demo")

        composeRule.onNodeWithContentDescription("Belvirex").assertExists()
        composeRule.onNodeWithText("2").assertExists()

        // Search changes the selected route in the view model instead of starting an activity, so
        // the test waits on uiState rather than on the started-activity queue.
        composeRule.onNodeWithContentDescription("Search").performClick()
        idleUntil { main.viewModel().uiState.value.selectedRoute == "search" }
        assertEquals("search", main.viewModel().uiState.value.selectedRoute)

        // The cart, unlike search, starts a separate activity; its intent is read from the
        // application's queue straight after the click, with no idling.
        composeRule.onNodeWithContentDescription("Cart").performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("co.belvirex.app.cart.modules.cart.CartActivity", opened?.component?.className)
    }

    @Test
    fun aRecreatedMainScreenShowsItsScreenAgain() {
        // The controller is kept so the same activity can be recreated. The check is that after
        // recreate the current fragment's view is attached to a parent again, not merely that a
        // fragment exists.
        val controller = Robolectric.buildActivity(MainActivity::class.java, mainIntent("belvirex-demo")).setup()
        idleUntil { controller.get().currentFragment?.view?.parent != null }
        controller.recreate()
        idleUntil { controller.get().currentFragment?.view?.parent != null }
        assertNotNull(controller.get().currentFragment?.view?.parent)
    }

    @Test
    fun sideMenuRowsOpenScreensAndTheCountryPickerSwitchesMarketAndCartPrices() {
        cartWithTwoItems()
        val main = startMain("belvirex-sidemenu")
        val rows = main.sideMenuAdapter
        // The menu rows arrive after launch, so the test waits for at least one before reading
        // them.
        idleUntil { rows.itemCount > 0 }
        // Only Text holders are compared here, while rows of every kind still take adapter
        // positions used by row() below.
        assertEquals(
            listOf("Home", "Summer", "Search"),
            rows.items.filterIsInstance<MenuItemHolder.Text>().map { it.menuEntry?.screen?.label }
        )
        // Rows are created and bound straight through the adapter into a detached FrameLayout,
        // without laying out a RecyclerView, so each call yields a fresh holder for that adapter
        // position.
        val parent = FrameLayout(main)
        fun row(position: Int) = rows.createViewHolder(parent, rows.getItemViewType(position)).also { rows.bindViewHolder(it, position) }

        // A screen row opens its screen.
        val searchRow = row(2)
        // Position 2 must be a plain text row, and its click is expected to select the search
        // route.
        assertEquals(TextMenuViewHolder::class.java, searchRow.javaClass)
        searchRow.itemView.performClick()
        idleUntil { main.viewModel().uiState.value.selectedRoute == "search" }
        assertEquals("search", main.viewModel().uiState.value.selectedRoute)

        // The country row lists the shop's countries; picking Canada asks first, then prices are in CAD.
        val countryRow = row(rows.itemCount - 1) as CountrySpinnerViewHolder
        // The country row is the adapter's last position. Its spinner entries read country code,
        // then currency code and symbol, as in US (USD $) at index 0.
        val spinner = countryRow.itemView.findViewById<android.widget.Spinner>(R.id.menuItemSpinner)
        assertEquals("US (USD $)", spinner.adapter.getItem(0))
        // Clicking the drop-down view at index 1 picks the second market. It shows a confirmation
        // dialog whose message is main_change_currency_msg formatted with CAD, and the positive
        // button accepts it.
        spinner.adapter.getDropDownView(1, null, parent).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.main_change_currency_msg, "CAD"), dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The switch is complete once the checkout has been rebuilt in CAD, so the wait is on the
        // checkout's currency. The selected currency in MultiCurrencyRepository must match it.
        idleUntil { CheckoutRepository.getCheckout()?.currency == "CAD" }
        assertEquals("CAD", MultiCurrencyRepository.getCurrentSelectedCurrency())
        assertEquals("CAD", CheckoutRepository.getCheckout()?.currency)

        // The title bar's picker shows the market and asks too; declining keeps it.
        composeRule.onNodeWithText("CA (CAD CA$)").performClick()
        // The title bar's picker now shows CA (CAD CA$). Choosing GB raises the same kind of
        // confirmation, and its negative button is pressed.
        composeRule.onNodeWithText("GB (GBP £)").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Draining the looper after declining gives any pending switch a chance to run, so the CAD
        // check below shows nothing was changed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("CAD", MultiCurrencyRepository.getCurrentSelectedCurrency())

        // Back to the shop's own market for the other tests.
        main.viewModel().onCountrySelected(0)
        // The repositories are reached statically and keep their state for later tests. The market
        // is therefore reset to index 0 (USD), and the test waits for the checkout to follow.
        idleUntil { CheckoutRepository.getCheckout()?.currency == "USD" }
    }

    @Test
    fun launchPopUpsAskForPushOnceThenRemindOfTheCartOnceADay() {
        cartWithTwoItems()
        val first = startMain("belvirex-demo")
        // The push request sheet is a fragment found by its tag. The wait is for its view, because
        // the title and accept button are read from it.
        idleUntil { first.supportFragmentManager.findFragmentByTag("push_engagement_request")?.view != null }
        val pushSheet = first.supportFragmentManager.findFragmentByTag("push_engagement_request") as PushEngagementDialog
        assertEquals(first.getString(R.string.push_engagement_title, "Belvirex"), pushSheet.requireView().findViewById<TextView>(R.id.pushEngagementTitle).text)
        pushSheet.requireView().findViewById<View>(R.id.pushEngagementAccept).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Accepting asks the platform for exactly one permission, POST_NOTIFICATIONS; single()
        // fails the test if more or none were requested.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(first).lastRequestedPermission?.requestedPermissions?.single())

        // The next launch reminds of the items left in the cart, and opens the cart.
        val second = Robolectric.buildActivity(MainActivity::class.java, first.intent).setup().get()
        // A second build from first.intent acts as the app's next start. The push sheet is no
        // longer offered, and the reminder's message is abandoned_cart_message with 2, the count
        // seeded by cartWithTwoItems.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(second.supportFragmentManager.findFragmentByTag("push_engagement_request"))
        val reminder = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(second.getString(R.string.abandoned_cart_message, 2), reminder.findViewById<TextView>(android.R.id.message)?.text.toString())
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The reminder's positive button opens the activity named by
        // NavigationIntents.CART_ACTIVITY.
        assertEquals(NavigationIntents.CART_ACTIVITY, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)

        // Not again the same day.
        Robolectric.buildActivity(MainActivity::class.java, first.intent).setup()
        // A third launch on the same day builds no new dialog, so the latest dialog is still the
        // reminder from the second launch.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(reminder, ShadowDialog.getLatestDialog())
    }

    /** Launches the main screen again, as the next start of the app, with notifications allowed and no cart. */
    private fun relaunch(main: MainActivity): MainActivity {
        // Clearing the started-activity queue before the build means what is read from it
        // afterwards was started by this launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        CartRepository.setItems(emptyList())
        return Robolectric.buildActivity(MainActivity::class.java, main.intent).setup().get()
    }

    @Test
    fun launchPopUpsPresentContactSharingOnceThenTheSmsOptInAgainOnlyAfterItsFrequency() {
        val application = RuntimeEnvironment.getApplication()
        // Set up the way relaunch does, with notifications granted and an empty cart, so every
        // launch in this test starts from the same conditions.
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        CartRepository.setItems(emptyList())
        val first = startMain("belvirex-sidemenu")
        // The store's Talkable presents itself once, then the SMS opt-in opens for its result.
        assertEquals(ReferralActivity::class.java.name, shadowOf(application).nextStartedActivity?.component?.className)
        // The first launch started the referral screen with a plain start. The next start launches
        // SmsOptInActivity for a result instead, read from the new screen's shadow.
        val smsOptIn = shadowOf(relaunch(first)).nextStartedActivityForResult?.intent
        assertEquals(SmsOptInActivity::class.java.name, smsOptIn?.component?.className)

        // Closing it remembers the day: not again before the store's 7 days have passed.
        val sms = Robolectric.buildActivity(SmsOptInActivity::class.java, smsOptIn).setup().get()
        // The title is content the opt-in loads, so waiting for it makes sure the screen is filled
        // before its close button is pressed.
        idleUntil { sms.findViewById<TextView>(R.id.sms_optin_title)?.text == "Text Club" }
        sms.findViewById<View>(R.id.sms_optin_close).performClick()
        assertTrue(sms.isFinishing)
        // With today's close date stored, the next start launches no opt-in at all.
        assertNull(shadowOf(relaunch(first)).nextStartedActivityForResult)
        // Moving the stored close date back 7 days, written as a LocalDateTime string, makes the
        // same relaunch offer the opt-in again. A gap of exactly the 7-day frequency is therefore
        // enough.
        PreferencesHelper.getInstance().smsOptInCloseDate = LocalDateTime().minusDays(7).toString()
        assertEquals(SmsOptInActivity::class.java.name, shadowOf(relaunch(first)).nextStartedActivityForResult?.intent?.component?.className)
    }

    @Test
    fun smsOptInListsCountriesLinksItsTermsOpensTheSmsAppAndApologisesWhereTheCountryIsNotListed() {
        val application = RuntimeEnvironment.getApplication()
        fun opened() = shadowOf(application).nextStartedActivity
        val first = startMain("belvirex-sidemenu")
        // The opt-in intent comes from the app's second start and is built into a screen directly.
        val smsOptIn = shadowOf(relaunch(first)).nextStartedActivityForResult?.intent
        val sms = Robolectric.buildActivity(SmsOptInActivity::class.java, smsOptIn).setup().get()
        val countries = sms.findViewById<RecyclerView>(R.id.smsCountryRecyclerView)
        // The countries are read as laid-out RecyclerView children, so the wait is for both rows:
        // United States at 0 and Canada at 1.
        idleUntil { countries.childCount == 2 }
        assertEquals("Get 15% off by text", sms.findViewById<TextView>(R.id.sms_optin_header).text)
        assertEquals(listOf("United States", "Canada"), (0..1).map { countries.getChildAt(it).findViewById<TextView>(R.id.country_title).text.toString() })

        // The first country's terms, with its terms, privacy and contact links.
        val description = sms.findViewById<TextView>(R.id.sms_optin_description)
        // Finds the word in the description's Spanned text and clicks the one ClickableSpan
        // covering its first character. It returns the url extra of the activity that click
        // started. single() fails the test unless exactly one link covers that character.
        fun tapLink(word: String): String? {
            val text = description.text as Spanned
            val at = text.indexOf(word)
            text.getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(description)
            return opened()?.getStringExtra("url")
        }
        // Until a country is tapped, the description holds the first country's terms.
        assertTrue(description.text.startsWith("Msg & data rates may apply."))
        assertEquals("https://shop.example/pages/sms-terms", tapLink("Terms"))
        assertEquals("https://shop.example/pages/privacy", tapLink("Privacy"))
        assertEquals("https://shop.example/pages/contact", tapLink("Contact us"))

        // Signing up in Canada opens the SMS app with Canada's number and message.
        countries.getChildAt(1).performClick()
        // Tapping Canada swaps in Canada's terms, and sign-up then uses Canada's number and
        // keyword.
        assertTrue(description.text.startsWith("Standard rates apply."))
        sms.findViewById<View>(R.id.sms_optin_signup).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val smsApp = opened()
        // Sign-up builds an ACTION_SENDTO intent with an smsto: address and the text in the
        // sms_body extra, so the SMS app opens with the message filled in.
        assertEquals(Intent.ACTION_SENDTO, smsApp?.action)
        assertEquals("smsto:33000", smsApp?.dataString)
        assertEquals("Send this text to join: BELVIREXCA", smsApp?.getStringExtra("sms_body"))

        // A country that is not listed gets the apology and its coupon to copy.
        val again = Robolectric.buildActivity(SmsOptInActivity::class.java, smsOptIn).setup().get()
        // A fresh opt-in screen from the same intent is used, so the not-listed path starts from
        // the country list and not from the Canada sign-up.
        idleUntil { again.findViewById<TextView>(R.id.sms_optin_title)?.text == "Text Club" }
        again.findViewById<View>(R.id.sms_country_notlisted).performClick()
        idleUntil { again.findViewById<TextView>(R.id.apology_header)?.text == "Sorry, not in your country yet" }
        val coupon = again.findViewById<TextView>(R.id.copyToClipboardView)
        // Clicking the coupon copies its text, so the clipboard's first clip item must equal the
        // shown code.
        assertEquals("SMSSORRY10", coupon.text.toString())
        coupon.performClick()
        val clipboard = application.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("SMSSORRY10", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }

    @Test
    fun tappedPushesOpenTheirProductCollectionOrCart() {
        val application = RuntimeEnvironment.getApplication()
        fun opened() = shadowOf(application).nextStartedActivity
        // Builds the push handler with the given extras and runs only create, requiring it to
        // finish at once. It returns the intent the handler started, or null if it started none.
        fun tap(vararg extras: Pair<String, String>): Intent? {
            val push = Intent(application, SailthruNotificationHandlerActivity::class.java)
            extras.forEach { (key, value) -> push.putExtra(key, value) }
            assertTrue(Robolectric.buildActivity(SailthruNotificationHandlerActivity::class.java, push).create().get().isFinishing)
            return opened()
        }

        val product = tap("product_id" to "1001")
        assertEquals(NavigationIntents.PRODUCT_DETAILS_ACTIVITY, product?.component?.className)
        assertEquals("1001", product?.getStringExtra("product_id"))
        // A collection push carries a Shopify global id, and the handler passes on just its
        // trailing number, 4001, as collection_shopify_id.
        val collection = tap("collection_id" to "gid://shopify/Collection/4001")
        assertEquals(NavigationIntents.PRODUCTS_LIST_ACTIVITY, collection?.component?.className)
        assertEquals("4001", collection?.getStringExtra("collection_shopify_id"))
        assertEquals(NavigationIntents.CART_ACTIVITY, tap("show_cart" to "true")?.component?.className)
        // A push with none of the routed keys, here only a campaign, starts nothing.
        assertNull(tap("campaign" to "summer"))

        // A tapped Ometria push: its handler opens the main screen, which opens the push's product.
        BelvirexBaseApplication.instance.integrationComponent.ometriaIntegrationHelper
            .onNotificationInteraction(OmetriaNotification(tracking = mapOf("product_id" to "1001")))
        // The interaction handler starts MainActivity rather than the product. Building that
        // screen from the intent is what starts the product page with product_id 1001.
        val main = opened()
        assertEquals(MainActivity::class.java.name, main?.component?.className)
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        // takeIf turns any other started activity into null, so the assertion fails unless the
        // next start is the product page.
        assertEquals("1001", opened()?.takeIf { it.component?.className == NavigationIntents.PRODUCT_DETAILS_ACTIVITY }?.getStringExtra("product_id"))
    }

    companion object {
        @ClassRule @JvmField
        val standIns = PlatformStandIns(appId = null, shopifyCdn = true)
    }
}
