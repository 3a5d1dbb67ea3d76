/*
 * Robolectric tests drive checkout end to end. Each test starts the app through the splash screen
 * and fills the cart through the add-to-cart use case. It then opens the checkout, web checkout or
 * processing screen with the intent the checkout navigator builds for a payment type. Screens
 * launched through `launch` are kept in `opened` and torn down after each test. Progress is
 * awaited by advancing the main looper in `idleUntil` rather than by asserting at once. The
 * singleton repositories and `CardVault.answer` carry state across steps, so some tests clear what
 * they change in `finally` blocks and `closeScreens` restores the card answer.
 */
package co.belvirex.app.checkout

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.R
import co.belvirex.app.address.modules.shipping.ShippingAddressActivity
import co.belvirex.app.address.utils.customviews.ShippingFieldView
import co.belvirex.app.checkout.modules.checkout.CheckoutActivity
import co.belvirex.app.checkout.modules.checkout.shippingMethods.ShippingMethodBottomSheetDialog
import co.belvirex.app.checkout.modules.creditcard.CreditCardActivity
import co.belvirex.app.checkout.modules.notes.NotesActivity
import co.belvirex.app.checkout.modules.processing.ProcessingActivity
import co.belvirex.app.checkout.modules.webcheckout.WebCheckoutActivity
import co.belvirex.app.checkout.utils.adapters.CheckoutAdapter
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.loyalty.modules.myrewardsdialog.MyRewardsDialogFragment
import co.belvirex.app.utils.customviews.RewardsBalanceActionView
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import com.shopify.buy3.Storefront
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.app.referral.ReferralActivity
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.dataSources.shopify.cart.ShopifyCartDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.themeoptions.ThemeOptions
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.navigation.CheckoutNavigator
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.app.utils.usecases.checkout.GetCheckoutDestinationUseCase
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commonui.enums.AddressableActivities
import com.belvirex.tracker.events.CartAddSource
import com.shopify.buy3.CardVault
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * Checkout as the cart's checkout button starts it (the payment type's destination through the checkout navigator),
 * from the app's start, against the Shopify stand-in (orders, delivery options) and the card vault stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    /**
     * A getter, so each use reads the application of the Robolectric environment now running
     * rather than one captured when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The shipping address most tests write into the checkout; the unshippable-country test copies
     * it with a Canadian country and country code.
     */
    private val usAddress = BelvirexAddress(
        firstName = "Ada", lastName = "Lovelace", userEmail = "ada@example.com", address = "1 Main St",
        city = "Springfield", provinceCode = "IL", country = "United States", countryCode = "US", zip = "62701",
        phone = "5551234",
    )

    /**
     * Native card flow from the checkout's rows through to the processing screen, with the card
     * answer set to accept.
     */
    @Test
    fun nativeCheckoutShipsPaysByCardAndPlacesTheOrder() {
        startAppWithCart("2001" to 2)
        // Set before the checkout opens so the later submit is accepted; `closeScreens` puts it
        // back to decline after the test.
        CardVault.answer = CardVault.Answer.ACCEPT
        val checkout = openCheckout(PaymentType.NATIVE_CREDIT_CARD)

        // Signing in opens the sign-in screen
        click(row<CheckoutItem.Session>(checkout), R.id.signInTextView)
        // Only the started intent is checked, by class name; that screen is never launched, so the
        // rest of the flow runs signed out.
        assertEquals("co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity", nextStarted().component?.className)

        // The shipping address screen, then its shipping methods with their delivery dates
        click(row<CheckoutItem.Shipping>(checkout), R.id.shippingAddressLayout)
        // `nextStarted` pops the intent. The same object is later handed to `receiveResult`, which
        // lets the checkout match the result to the request it made.
        val addressIntent = nextStarted()
        assertEquals(AddressableActivities.SHIPPING_ADDRESS_ACTIVITY.pathToClass, addressIntent.component?.className)
        // The address screen is not launched. The address goes straight into the repository, and
        // `idle` lets its posts reach the checkout before the result arrives.
        runBlocking { CheckoutRepository.updateCheckoutForCustomer(usAddress) }
        idle()
        // Delivering RESULT_OK for the address request is what brings up the shipping method sheet
        // awaited below.
        shadowOf(checkout).receiveResult(addressIntent, Activity.RESULT_OK, null)
        var sheet: ShippingMethodBottomSheetDialog? = null
        // The sheet is looked up again on each pass because the fragment may only be added after
        // some looper time. The wait ends once its list adapter holds two methods.
        idleUntil {
            sheet = checkout.supportFragmentManager.fragments.filterIsInstance<ShippingMethodBottomSheetDialog>().firstOrNull()
            sheet?.binding?.shippingMethodList?.adapter?.itemCount == 2
        }
        // Without a manual measure and layout the list has no children, so `childCount` would be
        // zero and `single` would throw.
        val methods = laidOut(sheet!!.binding.shippingMethodList)
        // `single` fails the test if no row, or more than one row, is named Express.
        val express = (0 until methods.childCount).map { methods.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.shipping_method_name).text == "Express" }
        assertTrue(express.findViewById<TextView>(R.id.shipping_method_edd).text.startsWith("Arrives by"))
        // The click goes to the row's container view, which is where the sheet listens.
        express.findViewById<View>(R.id.shipping_container).performClick()
        idleUntil { rowText<CheckoutItem.Shipping>(checkout, R.id.selectedShippingMethod) == "Express" }
        assertTrue(rowText<CheckoutItem.Shipping>(checkout, R.id.shipping_method_subheading).startsWith("Arrives by"))

        // An order note
        click(row<CheckoutItem.Summary>(checkout), R.id.notesLayout)
        // The notes screen is built from the exact intent the notes row started, so it sees the
        // same extras.
        val notes = launch(NotesActivity::class.java, nextStarted()).get()
        notes.findViewById<TextView>(R.id.notesEditText).text = "Leave at the door"
        notes.findViewById<View>(R.id.addNotesButton).performClick()
        // The note is read from the repository only after the notes screen finishes, once the save
        // has gone through.
        idleUntil { notes.isFinishing }
        assertEquals("Leave at the door", CheckoutRepository.getCheckout()?.note)

        // The card, billed to the shipping address
        click(row<CheckoutItem.CardPayment>(checkout), R.id.paymentLayout)
        // Kept so the card result below can be delivered against this request.
        val cardIntent = nextStarted()
        val card = launch(CreditCardActivity::class.java, cardIntent).get()
        // The form class is named in full because it is not imported.
        card.findViewById<com.devmarvel.creditcardentry.library.CreditCardForm>(R.id.creditCardForm).apply {
            numberField.setText("4242 4242 4242 4242")
            expiryField.setText("12/39")
            securityCodeField.setText("123")
        }
        card.findViewById<View>(R.id.addPaymentButton).performClick()
        // Checked right after the click with no idle, so finishing happens within the click
        // handler itself.
        assertTrue(card.isFinishing)
        // Robolectric does not return results between activities, so the card screen's RESULT_OK
        // is delivered to the checkout by hand.
        shadowOf(checkout).receiveResult(cardIntent, Activity.RESULT_OK, null)
        // The payment row shows the card ending in its last four digits once the card is stored.
        idleUntil { rowText<CheckoutItem.CardPayment>(checkout, R.id.paymentInformation).endsWith("4242") }
        // The same-as-shipping billing option appears once a card is set and a shipping address
        // exists.
        assertEquals(View.VISIBLE, row<CheckoutItem.CardPayment>(checkout).findViewById<View>(R.id.sameAsShippingLayout).visibility)

        // Submit: the order is placed, then Continue offers contact sharing after the first purchase
        idleUntil { checkout.findViewById<Button>(R.id.submitOrder).isEnabled }
        // Clicked only after the button is enabled, which needs address, rate and card all in
        // place.
        checkout.findViewById<View>(R.id.submitOrder).performClick()
        var processingIntent: Intent? = null
        // `nextStartedActivity` pops the intent, so `also` keeps it in a local while the wait
        // checks for non-null.
        idleUntil { shadowOf(checkout).nextStartedActivity?.also { processingIntent = it } != null }
        // The payment type travels as a Serializable extra, so the enum is compared directly.
        assertEquals(PaymentType.NATIVE_CREDIT_CARD, processingIntent!!.getSerializableExtra("paymentType"))
        // The processing screen is launched by the test from the submit's intent.
        val processing = launch(ProcessingActivity::class.java, processingIntent).get()
        idleUntil { processing.findViewById<TextView>(R.id.processingTitle).text == "Order complete" }
        // A placed order leaves the cart empty.
        assertTrue(CartRepository.getCartItems().isEmpty())
        processing.findViewById<View>(R.id.continueButton).performClick()
        // After this first purchase, Continue goes to the referral screen. The review test marks
        // contact sharing as already shown and gets the review request instead.
        assertEquals(ReferralActivity::class.java.name, nextStarted().component?.className)
    }

    /**
     * Three native card outcomes in a row: out of stock, declined, and accepted after a 3-D Secure
     * challenge.
     */
    @Test
    fun soldOutDeclinedAndChallengedCardPaymentsEndAsTheyShould() {
        // Three units, so a single unit bought elsewhere is enough to leave this cart short.
        startAppWithCart("2002" to 3)
        // Sets the address, the first shipping rate and the test card without touching the
        // checkout screen.
        readyToPay()
        // Another shopper buys one of the three in the meantime
        runBlocking {
            // `single` fails if the lookup returns other than exactly one variant for the id.
            val variant = ShopifyVariantsDataSource.findVariantsById(listOf("2002")).single()
            // A separate checkout for one unit, completed with the answer set to accept. That
            // answer is still in force when the first processing screen runs.
            val other = ShopifyCartDataSource.createCheckout(listOf(CartItem(variant.product!!, variant, 1)), "", "US", "", null, null)
            CardVault.answer = CardVault.Answer.ACCEPT
            ShopifyCartDataSource.completeCheckoutWithCreditCard(other, testCard(), emptyList(), usAddress, "USD") {}
        }
        // Each `processNatively` call opens a new processing screen against whatever the
        // repositories hold now.
        val soldOut = processNatively()
        idleUntil { soldOut.findViewById<TextView>(R.id.processingTitle).text == "Out of stock" }
        assertEquals("Review cart", soldOut.findViewById<TextView>(R.id.continueButton).text)
        // The out-of-stock screen lists one product, the one whose stock fell short.
        assertEquals(1, soldOut.findViewById<RecyclerView>(R.id.productsRecyclerView).adapter?.itemCount)

        // A declined card ends with the processor's message
        CartRepository.clear()
        // Both repositories are cleared, so the next cart and checkout start empty before one unit
        // of another variant is added.
        CheckoutRepository.clear()
        addToCart("2001" to 1)
        readyToPay()
        // Set after `readyToPay` and before processing, so only the payment attempt is declined.
        CardVault.answer = CardVault.Answer.DECLINE
        val declined = processNatively()
        // The processor's message is found among the alert dialogs shown so far, not on the
        // processing screen's title.
        idleUntil { dialogMessages().contains("Your card was declined.") }
        assertTrue(declined.findViewById<TextView>(R.id.processingTitle).text != "Order complete")

        // The bank asks for a 3-D Secure challenge; once passed the order is placed
        CardVault.answer = CardVault.Answer.CHALLENGE
        // A third processing screen runs with the same cart and card but the challenge answer.
        val challenged = processNatively()
        var challenge: Intent? = null
        // The challenge is opened in the app's web view screen. Its intent is captured here and
        // never launched.
        idleUntil { shadowOf(challenged).nextStartedActivity?.also { challenge = it } != null }
        assertEquals(WebViewActivity::class.java.name, challenge!!.component?.className)
        // Passing the challenge with the URL from the intent's extra lets the waiting payment go
        // on to complete the order.
        CardVault.passChallenge(challenge!!.getStringExtra("url")!!)
        idleUntil { challenged.findViewById<TextView>(R.id.processingTitle).text == "Order complete" }
    }

    /**
     * Shop Pay goes through the web checkout: reaching the thank-you page starts processing.
     */
    @Test
    fun shopPayOpensTheWebCheckoutWhoseThankYouPageEndsInTheOrder() {
        startAppWithCart("2021" to 1)
        // The cast fails the test if the use case returns any other navigation for Shop Pay.
        val navigation = runBlocking { GetCheckoutDestinationUseCase()(PaymentType.SHOP_PAY) } as CheckoutNavigation.WebCheckout
        assertTrue(navigation.url.contains("payment=shop_pay"))
        // Built with the same contract the cart's checkout button uses, so the web screen gets the
        // same extras.
        val intent = CheckoutNavigator.CheckoutCompletedContract().createIntent(app, navigation)
        val web = launch(WebCheckoutActivity::class.java, intent).get()
        idle()

        // The page navigates to the order's thank-you page
        val webView = web.findViewById<android.webkit.WebView>(R.id.webView)
        // The client's `onPageStarted` is called directly with the checkout URL cut at its first
        // '?' and ending in /thank_you. This is the page change that ends the web checkout.
        shadowOf(webView).webViewClient.onPageStarted(webView, navigation.url.substringBefore('?') + "/thank_you", null)
        var processingIntent: Intent? = null
        idleUntil { shadowOf(web).nextStartedActivity?.also { processingIntent = it } != null }
        assertEquals(PaymentType.SHOP_PAY, processingIntent!!.getSerializableExtra("paymentType"))
        val processing = launch(ProcessingActivity::class.java, processingIntent).get()
        idleUntil { processing.findViewById<TextView>(R.id.processingTitle).text == "Order complete" }
        // The cart is emptied after the processing title changes, so this is awaited too rather
        // than asserted at once.
        idleUntil { CartRepository.getCartItems().isEmpty() }
    }

    /**
     * An unshippable country brings up two alerts; the web checkout then opens once a US address
     * and rate are set.
     */
    @Test
    fun aCountryTheCartCannotShipToAlertsAndWebCheckoutContinuesToPayment() {
        startAppWithCart("2011" to 1)
        // The web checkout payment type, which changes the submit button's label and destination.
        val checkout = openCheckout(PaymentType.WEB_CHECKOUT)
        click(row<CheckoutItem.Shipping>(checkout), R.id.shippingAddressLayout)
        val addressIntent = nextStarted()

        // The coat ships only within the US: a Canadian address changes the currency and can't be shipped to
        runBlocking { CheckoutRepository.updateCheckoutForCustomer(usAddress.copy(countryCode = "CA", country = "Canada")) }
        // The currency dialog comes from the address change itself, before the address result
        // reaches the checkout.
        idleUntil { dialogTitles().contains("Currency updated") }
        shadowOf(checkout).receiveResult(addressIntent, Activity.RESULT_OK, null)
        // The unshippable-items alert appears only after the checkout handles the address result.
        idleUntil { dialogMessages().contains("Some items in your cart can't be shipped to this country.") }
        // The country check is also called directly, with a country other than the one just set.
        assertEquals(ShippingFieldValidation.Invalid.StoreDoesNotShipToCountry, CheckoutRepository.validateShippingCountry("FR"))

        // Shipped within the US, the web checkout opens on submit
        runBlocking {
            // Back to the US address, then the first offered rate, so the submit button can
            // enable.
            CheckoutRepository.updateCheckoutForCustomer(usAddress)
            CheckoutRepository.updateShippingRate(CheckoutRepository.getCheckout()!!.shippingRates.first())
        }
        idleUntil { checkout.findViewById<Button>(R.id.submitOrder).isEnabled }
        // With web checkout, the submit button reads as a step to payment rather than placing the
        // order.
        assertEquals("Continue to payment", checkout.findViewById<Button>(R.id.submitOrder).text)
        checkout.findViewById<View>(R.id.submitOrder).performClick()
        var web: Intent? = null
        idleUntil { shadowOf(checkout).nextStartedActivity?.also { web = it } != null }
        assertEquals(WebCheckoutActivity::class.java.name, web!!.component?.className)
        // The web screen is handed the checkout's own web URL as its url extra.
        assertEquals(CheckoutRepository.getCheckout()!!.webUrl, web!!.getStringExtra("url"))
    }

    /**
     * Pickup in store shows the selected store row instead of shipping and asks for a billing
     * address.
     */
    @Test
    fun pickupInStoreShowsTheStoreInsteadOfShippingAndAsksForABillingAddress() {
        startAppWithCart("2021" to 1)
        // The cart's ship-to-store choice leaves the store the store locator picked
        StoreLocatorRepository.updateSelectedStore(StoreLocation(name = "Belvirex Downtown"))
        // The store is selected before the checkout opens, so its list is built with the
        // selected-store row.
        val checkout = openCheckout(PaymentType.NATIVE_CREDIT_CARD)

        assertEquals("Belvirex Downtown", rowText<CheckoutItem.SelectedStore>(checkout, R.id.storeName))
        // The adapter's items are checked directly, which also covers rows not laid out.
        assertTrue((checkout.findViewById<RecyclerView>(R.id.checkoutRecyclerView).adapter as CheckoutAdapter).items.none { it is CheckoutItem.Shipping })
        // With no shipping address, the payment row offers an add-address button for billing.
        assertEquals(View.VISIBLE, row<CheckoutItem.CardPayment>(checkout).findViewById<View>(R.id.addAddressButton).visibility)
        row<CheckoutItem.SelectedStore>(checkout).performClick()
        // Tapping the store row starts the store locator, matched by its class path.
        assertEquals(AddressableActivities.STORE_LOCATOR_ACTIVITY.pathToClass, nextStarted().component?.className)
        // The selected store lives in a singleton repository, so it is cleared before later tests
        // run.
        StoreLocatorRepository.updateSelectedStore(null)
    }

    /**
     * With in-app reviews on and contact sharing already offered, Continue requests a Play review.
     */
    @Test
    fun continueAfterAnOrderAsksThePlayStoreForAReview() {
        startAppWithCart("2021" to 1)
        // The theme turns in-app reviews on; contact sharing was offered already.
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.copy(
            settings = BelvirexConfiguration.app!!.settings!!.copy(themeOptions = ThemeOptions(inAppReviewsEnabled = true))
        )
        // Without this, Continue goes to the referral screen, as the native card test shows.
        PreferencesHelper.getInstance().hasAutoPresentedContactSharing = true
        readyToPay()
        CardVault.answer = CardVault.Answer.ACCEPT
        val processing = processNatively()
        idleUntil { processing.findViewById<TextView>(R.id.processingTitle).text == "Order complete" }

        // Continue asks Google Play for the review flow (the device's part); the screen closes once Play answers.
        processing.findViewById<View>(R.id.continueButton).performClick()
        // The wait ends when the processing screen finishes after Continue.
        idleUntil { processing.isFinishing }
        // The review request is checked through the Play Core log line that names the app's
        // package.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview (co.belvirex.app)") })
    }

    // region helpers

    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * After each test, tears down the launched screens, resets the card answer and drains late
     * main-looper work.
     */
    @After
    fun closeScreens() {
        // Torn down newest first. `runCatching` keeps one failing controller from stopping
        // teardown of the rest.
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Restores decline whatever answer the test left.
        CardVault.answer = CardVault.Answer.DECLINE
        // The repositories' LiveData outlive the test: let their pending posts run
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    /**
     * `setup` runs create, start, postCreate, resume and visible. The controller is recorded so
     * `closeScreens` can destroy it.
     */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }

    /**
     * Starts the app as a launch would, then fills the cart, leaving no started intents queued.
     */
    private fun startAppWithCart(vararg items: Pair<String, Int>) {
        // The splash screen decides where to go next; its started intent is captured rather than
        // assumed.
        val splash = launch(SplashActivity::class.java).get()
        var mainIntent: Intent? = null
        idleUntil { shadowOf(splash.application).nextStartedActivity?.also { mainIntent = it } != null }
        // The main screen goes through ActivityScenario and is not added to `opened`, so
        // `closeScreens` does not tear it down.
        ActivityScenario.launch<MainActivity>(mainIntent!!)
        idle()
        // Pops every intent started so far, so later `nextStarted` calls see only what the test's
        // own steps start.
        while (shadowOf(app).nextStartedActivity != null) Unit
        addToCart(*items)
    }

    /** Adds the variants to the cart as a product page does. */
    private fun addToCart(vararg items: Pair<String, Int>) = runBlocking {
        // The variants are looked up by the short ids in the pairs.
        val variants = ShopifyVariantsDataSource.findVariantsById(items.map { it.first })
        // Each pair finds the variant whose id ends in "/" plus the short id. For ("2001", 2) that
        // is the one ending "/2001", added with count 2; `single` throws on no match or several.
        AddItemsToCartUseCase(CartRepository, CheckoutRepository, AnalyticsHelper.newInstance())(
            items.map { (id, count) -> variants.single { it.id.toString().endsWith("/$id") }.let { CartItem(it.product!!, it, count) } },
            CartAnalyticsParams(cartAddSource = CartAddSource.blocks_page),
        )
    }

    /** The checkout the cart's checkout button opens for [paymentType]. */
    private fun checkoutIntent(paymentType: PaymentType): Intent {
        // The use case picks the destination for the payment type, as the cart's button does.
        val navigation = runBlocking { GetCheckoutDestinationUseCase()(paymentType) }
        val intent = CheckoutNavigator.CheckoutCompletedContract().createIntent(app, navigation)
        // Any intents started while the destination was worked out are dropped, so `nextStarted`
        // later sees only the checkout's own.
        while (shadowOf(app).nextStartedActivity != null) Unit
        return intent
    }

    private fun openCheckout(paymentType: PaymentType): CheckoutActivity = launch(CheckoutActivity::class.java, checkoutIntent(paymentType)).get()

    /** Opens the checkout while the Choreographer is paused: the window's first frame waits for the clock to move. */
    private fun openCheckoutFrameByFrame(paymentType: PaymentType): CheckoutActivity {
        // Built without `setup`, so each lifecycle step runs by hand and the first frame can wait
        // on the clock.
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, checkoutIntent(paymentType)).also { opened += it }
        checkout.create().start().postCreate(null).resume().visible()
        // 100 ms of looper time moves the paused clock far enough for the first frame to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Window focus is given last and the activity returned.
        return checkout.windowFocusChanged(true).get()
    }

    /**
     * Creates a customer access token through a Storefront mutation and stores it with the email
     * in the user repository.
     */
    private fun signIn(email: String, password: String) {
        val mutation = Storefront.mutation { root ->
            root.customerAccessTokenCreate(Storefront.CustomerAccessTokenCreateInput(email, password)) { payload ->
                payload.customerAccessToken { it.accessToken() }
            }
        }
        // The mutation runs blocking; its token is read through the payload's nested fields.
        UserRepository.setCustomerAccessToken(runBlocking { ShopifyHelper.performMutation(mutation) }.customerAccessTokenCreate.customerAccessToken.accessToken, email)
    }

    /**
     * A lazy depth-first walk yielding the view before its descendants, so the first match is the
     * one met first from the top.
     */
    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())

    /**
     * Searches the whole decor view, the title bar included, for the rewards balance view; null if
     * there is none.
     */
    private fun balance(checkout: CheckoutActivity) = views(checkout.window.decorView).filterIsInstance<RewardsBalanceActionView>().firstOrNull()

    /**
     * Null while the balance is absent or not shown, so a wait on a points value also waits for
     * the balance to appear.
     */
    private fun points(checkout: CheckoutActivity) = balance(checkout)?.takeIf { it.isShown }?.findViewById<TextView>(R.id.balanceTextView)?.text?.toString()

    /** Taps the title bar's balance and answers the rewards dialog's view once [ready] finds it loaded. */
    private fun openRewards(checkout: CheckoutActivity, ready: (View) -> Boolean): View {
        // Tapping the title bar's balance opens the rewards dialog fragment.
        balance(checkout)!!.performClick()
        var dialog: View? = null
        // The dialog is found by fragment tag. `ready` runs on its view each pass, and the view is
        // kept once `ready` returns true.
        idleUntil { (checkout.supportFragmentManager.findFragmentByTag("dialog_fragment_choose_reward") as? MyRewardsDialogFragment)?.view?.also { dialog = it }?.let(ready) == true }
        return dialog!!
    }

    /**
     * Card number, name, expiry month and year, and security code in the order `CreditCard` takes
     * them.
     */
    private fun testCard() = CreditCard("4242424242424242", "Ada", "Lovelace", "12", "2039", "123")

    /** The shipping address, the standard rate and a card, as the checkout screen's rows set them. */
    private fun readyToPay() = runBlocking {
        // Address first, since the first shipping rate is read from the checkout this update
        // returns.
        CheckoutRepository.updateCheckoutForCustomer(usAddress)
        CheckoutRepository.updateShippingRate(CheckoutRepository.getCheckout()!!.shippingRates.first())
        CheckoutRepository.updateCreditCard(testCard())
    }

    /** The processing screen as the checkout's submit opens it. */
    private fun processNatively(): ProcessingActivity {
        // The same processing intent the submit starts for a native card, identified by its
        // paymentType extra.
        val intent = Intent(app, ProcessingActivity::class.java).putExtra("paymentType", PaymentType.NATIVE_CREDIT_CARD)
        return launch(ProcessingActivity::class.java, intent).get()
    }

    /**
     * Waits until the checkout list holds a row of type T, lays the list out and returns that
     * row's view.
     */
    private inline fun <reified T : CheckoutItem> row(activity: CheckoutActivity): View {
        val list = activity.findViewById<RecyclerView>(R.id.checkoutRecyclerView)
        var index = -1
        // The index is recomputed each pass because the adapter's items can change while the
        // checkout loads.
        idleUntil { index = (list.adapter as CheckoutAdapter).items.indexOfFirst { it is T }; index >= 0 }
        laidOut(list)
        // A view holder exists only for laid-out rows. A row below the measured height would be
        // null here and fail the `!!`.
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private inline fun <reified T : CheckoutItem> rowText(activity: CheckoutActivity, id: Int): String =
        row<T>(activity).findViewById<TextView>(id).text.toString()

    private fun click(view: View, id: Int) {
        // The click is followed by `idle`, so work it posts to the main looper has run before the
        // next step.
        view.findViewById<View>(id).performClick()
        idle()
    }

    private fun laidOut(list: RecyclerView): RecyclerView = list.apply {
        // An exact 1080 px width and up to 20000 px height, so every row of a usual checkout list
        // is laid out and has a view holder.
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    /**
     * Pops the application's next started intent, so each call returns a new one.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /**
     * The alert dialogs Robolectric recorded as shown; these can include ones no longer showing,
     * which is why the OK step checks isShowing.
     */
    private fun dialogs() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()

    /**
     * A dialog with no title view gives the string "null", since `toString` is called on a null
     * text.
     */
    private fun dialogTitles() = dialogs().map { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString() }

    private fun dialogMessages() = dialogs().map { it.findViewById<TextView>(android.R.id.message)?.text.toString() }

    /**
     * Runs the main-looper tasks due now without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 300 rounds, each of 100 ms looper time and 50 ms real sleep, about 30 s of looper time
     * in all. The sleep gives background work time to finish; the final assert checks once more
     * before failing.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(50)
        }
        assertTrue("condition not met in time", condition())
    }

    // endregion

    @Test
    fun aShippingAddressInAnotherCountryRepricesTheCartAndTheAddressScreenSaysSo() {
        // A Canadian address typed on the address screen reprices the cart in Canadian dollars
        // before that screen closes.
        startAppWithCart("2021" to 1)
        val checkout = openCheckout(PaymentType.WEB_CHECKOUT)
        click(row<CheckoutItem.Shipping>(checkout), R.id.shippingAddressLayout)
        val addressIntent = nextStarted()
        // Here the address screen is really launched and filled in, unlike the tests that write
        // the address directly.
        val shipping = launch(ShippingAddressActivity::class.java, addressIntent).get()
        // A local shortcut for the address screen's custom fields.
        fun field(id: Int) = shipping.findViewById<ShippingFieldView>(id)
        field(co.belvirex.app.address.R.id.fullNameShippingField).text = "Ada Lovelace"
        field(co.belvirex.app.address.R.id.emailShippingField).text = "ada@example.com"
        field(co.belvirex.app.address.R.id.streetShippingField).text = "1 Front St"
        field(co.belvirex.app.address.R.id.cityShippingField).text = "Toronto"
        // The country field opens a list dialog. Item 0 is picked, and the wait below passes only
        // if that sets Canada.
        field(co.belvirex.app.address.R.id.countryShippingField).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0L)
        idleUntil { field(co.belvirex.app.address.R.id.countryShippingField).text == "Canada" }
        field(co.belvirex.app.address.R.id.stateShippingField).text = "Ontario"
        field(co.belvirex.app.address.R.id.zipCodeShippingField).text = "M5J 2N8"

        // The checkout ships to Canada: the cart's tote is priced in Canadian dollars, and the address screen says so
        shipping.findViewById<View>(co.belvirex.app.address.R.id.saveAddressButton).performClick()
        // The wait needs two currency dialogs before the prices are checked.
        idleUntil { dialogTitles().count { it == "Currency updated" } == 2 }
        assertEquals("CAD", CartRepository.currency())
        // `compareTo` ignores scale, so a price of 34.00 passes as 34.
        assertEquals(0, java.math.BigDecimal("34").compareTo(CartRepository.getCartItems().single().price))
        assertEquals("CAD", CheckoutRepository.getCheckout()!!.currency)

        // Its one choice, OK, closes the address screen with the address taken
        dialogs().filter { it.isShowing }.forEach { it.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idleUntil { shipping.isFinishing }
        // The address screen finishes with RESULT_OK, which the checkout reads as an address
        // taken.
        assertEquals(Activity.RESULT_OK, shadowOf(shipping).resultCode)
        // The saved address shows in the repository's live data with the Canadian country code.
        assertEquals("CA", CheckoutRepository.shippingAddressLiveData.value?.countryCode)
    }

    /**
     * The web checkout ends by polling: once the cart is completed, processing starts with no page
     * event.
     */
    @Test
    fun theWebCheckoutEndsWhenPollingFindsTheCartCompleted() {
        // Not a line the web screen reacts to itself; the cart is completed through the data
        // source below.
        startAppWithCart("2021" to 1)
        val navigation = runBlocking { GetCheckoutDestinationUseCase()(PaymentType.SHOP_PAY) } as CheckoutNavigation.WebCheckout
        val web = launch(WebCheckoutActivity::class.java, CheckoutNavigator.CheckoutCompletedContract().createIntent(app, navigation)).get()

        // The shopper pays on the store's page: the cart is completed there, and the next poll no longer finds it
        runBlocking {
            CardVault.answer = CardVault.Answer.ACCEPT
            // The web screen's own checkout is completed through the data source with the cart's
            // items, so the screen's poll finds it completed.
            ShopifyCartDataSource.completeCheckoutWithCreditCard(CheckoutRepository.getCheckout()!!, testCard(), CartRepository.getCartItems(), usAddress, "USD") {}
        }
        var processingIntent: Intent? = null
        // The processing intent comes from the web screen's polling alone; no page event is sent.
        idleUntil { shadowOf(web).nextStartedActivity?.also { processingIntent = it } != null }
        assertEquals(ProcessingActivity::class.java.name, processingIntent!!.component?.className)
        assertEquals(PaymentType.SHOP_PAY, processingIntent!!.getSerializableExtra("paymentType"))
    }

    /**
     * A signed-in customer spends points on a reward from the title bar, and its code lands on the
     * checkout.
     */
    @Test
    fun aSignedInCustomerRedeemsPointsFromTheTitleBarAndTheRewardsCodeIsOnTheCheckout() {
        // Signed in before the app starts, so the checkout opens signed in. `finally` clears the
        // user for later tests.
        signIn("ada@example.com", "lovelace1815")
        try {
            startAppWithCart("2001" to 1)
            val checkout = openCheckout(PaymentType.NATIVE_CREDIT_CARD)
            // The demo store enables Smile: the customer's points show in the title bar
            idleUntil { points(checkout) == "1250" }

            // Its tap opens the rewards; the 500-point reward is bought and its code applied to the checkout
            val dialog = openRewards(checkout) { it.findViewById<RecyclerView>(R.id.purchasableRewardsRecyclerView).adapter?.itemCount == 2 }
            // Apply waits for a pick
            assertFalse(dialog.findViewById<View>(R.id.applyRewardButton).isEnabled)
            // The first purchasable reward is picked, which enables Apply.
            laidOut(dialog.findViewById(R.id.purchasableRewardsRecyclerView)).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertTrue(dialog.findViewById<View>(R.id.applyRewardButton).isEnabled)
            dialog.findViewById<View>(R.id.applyRewardButton).performClick()
            // Both must hold: the code shows in the summary and the balance has gone from 1250 to
            // 750, the 500 points spent.
            idleUntil { rowText<CheckoutItem.Summary>(checkout, R.id.discountCode).contains("WELCOME10") && points(checkout) == "750" }
            assertTrue(CheckoutRepository.getCheckout()!!.discountApplications.any { it.code == "WELCOME10" })
            assertEquals("750", points(checkout))
        } finally {
            // Cleared even on failure, since the user repository outlives the test.
            UserRepository.clear()
        }
    }

    /**
     * A customer's earlier, unused reward is applied from the rewards dialog without spending
     * points.
     */
    @Test
    fun aRewardRedeemedBeforeIsPickedFromTheUnclaimedOnesAndAppliedWithoutSpendingPoints() {
        // Here the cart is filled before signing in, and the user is then identified explicitly.
        startAppWithCart("2011" to 1)
        // Hedy redeemed "$20 off $100" (SAVE20) before and has not used it; she signs in, and is identified as the app's sign-in does
        signIn("hedy@example.com", "frequency1942")
        // Identification runs as the app's sign-in does, so the rewards state is loaded for this
        // customer.
        runBlocking { BelvirexUserRepository.identifyUser() }
        try {
            // Her unused reward makes the title bar's dot pulse without end: frames now run only as the test moves the clock
            ShadowChoreographer.setPaused(true)
            // Opened step by step, since a paused Choreographer holds the first frame until the
            // clock moves.
            val checkout = openCheckoutFrameByFrame(PaymentType.NATIVE_CREDIT_CARD)
            // The wait needs both the 300-point balance and the dot shown for the unused reward.
            idleUntil { points(checkout) == "300" && balance(checkout)!!.findViewById<View>(R.id.dotLayout).isShown }

            val dialog = openRewards(checkout) { it.findViewById<RecyclerView>(R.id.unclaimedRewardsRecyclerView).adapter?.itemCount == 1 }
            // The single unclaimed reward is picked from its own list, not the purchasable one.
            laidOut(dialog.findViewById(R.id.unclaimedRewardsRecyclerView)).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            dialog.findViewById<View>(R.id.applyRewardButton).performClick()
            idleUntil { rowText<CheckoutItem.Summary>(checkout, R.id.discountCode).contains("SAVE20") }
            assertTrue(CheckoutRepository.getCheckout()!!.discountApplications.any { it.code == "SAVE20" })
            // Nothing spent, and nothing left to apply
            assertEquals("300", points(checkout))
            // With the reward applied, the title bar's dot is hidden.
            assertFalse(balance(checkout)!!.findViewById<View>(R.id.dotLayout).isShown)
        } finally {
            // Cleared even on failure, as in the points test.
            UserRepository.clear()
        }
    }

    companion object {
        /**
         * A class rule, so `PlatformStandIns` is set up once around all tests in this class.
         */
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}
