package co.belvirex.app.subscriptions

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.app.address.modules.billing.BillingAddressActivity
import co.belvirex.app.address.modules.shipping.ShippingAddressActivity
import co.belvirex.app.address.modules.subscription.create.CreateSubscriptionAddressActivity
import co.belvirex.app.address.modules.subscription.edit.EditSubscriptionAddressActivity
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.app.address.utils.customviews.ShippingFieldView
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.modules.addresses.AddressesActivity
import co.belvirex.app.subscriptions.modules.subscriptiondetails.SubscriptionDetailsActivity
import co.belvirex.app.subscriptions.modules.subscriptions.SubscriptionsActivity
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commonui.enums.AddressableActivities
import com.shopify.buy3.Storefront
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Subscriptions (Recharge) and the address screens, started from the app's start with the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsAddressTest {

    /**
     * The rule launches no activity of its own. It is left unannotated because the chain below
     * applies it.
     */
    val compose = createEmptyComposeRule()

    /**
     * The outer resource's after runs once the compose rule has torn down. It idles the looper
     * three seconds so delayed tasks finish before the next test.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun after() {
            repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        }
    }).around(compose)

    /**
     * Unlike the locator test's helper, this one never fails on timeout, so callers assert
     * afterwards. idle() runs only tasks due now and does not move the clock.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    /** The app's start (splash: settings, themes, shop) with the customer signed in at the Shopify stand-in. */
    private fun startApp(email: String = "ada@example.com", password: String = "lovelace1815"): Intent {
        // The customer signs in before the splash runs, so the start sees a stored token. A failed
        // login throws at the chained access below.
        val mutation = Storefront.mutation { root ->
            root.customerAccessTokenCreate(Storefront.CustomerAccessTokenCreateInput(email, password)) { payload ->
                payload.customerAccessToken { it.accessToken() }
            }
        }
        val token = runBlocking { ShopifyHelper.performMutation(mutation) }.customerAccessTokenCreate.customerAccessToken.accessToken
        UserRepository.setCustomerAccessToken(token, email)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var main: Intent? = null
        idleUntil { shadowOf(splash.application).nextStartedActivity?.also { main = it } != null }
        return main!!
    }

    /**
     * This keeps the last captured intent so a result can be sent back to it later.
     */
    private var startedIntent: Intent? = null

    /**
     * Started intents are drained until one targets T, and any others are discarded. The activity
     * is then built from that intent.
     */
    private inline fun <reified T : Activity> started(from: Activity): T {
        startedIntent = null
        // (a launch pop-up of the main screen, such as contact sharing, may start first: it is passed over)
        idleUntil { shadowOf(from).nextStartedActivity?.also { startedIntent = it }?.component?.className == T::class.java.name }
        assertEquals(T::class.java.name, startedIntent?.component?.className)
        return Robolectric.buildActivity(T::class.java, startedIntent).setup().get()
    }

    private fun rows(activity: Activity, id: Int) = activity.findViewById<RecyclerView>(id).also {
        it.measure(0, 0)
        it.layout(0, 0, 1080, 1920)
    }

    private fun openSubscriptions(email: String = "ada@example.com", password: String = "lovelace1815"): SubscriptionsActivity {
        startApp(email, password)
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "subscriptions"))
        return started(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get())
    }

    private fun openDetails(): SubscriptionDetailsActivity {
        val list = openSubscriptions()
        // There are four rows: a header, the active subscription, a header and the inactive one.
        // Position 1 is therefore the active subscription.
        idleUntil { (rows(list, R.id.recyclerView).adapter?.itemCount ?: 0) == 4 }
        rows(list, R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val details = started<SubscriptionDetailsActivity>(list)
        // Details are ready only once both the name and the address have loaded.
        idleUntil { details.findViewById<TextView>(R.id.nameLabel).text == "Canvas Tote" && details.findViewById<TextView>(R.id.shippingAddressLabel).text.isNotEmpty() }
        return details
    }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun confirm() {
        // Idling first lets the dialog show before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Each call reads subscription 701 from the repository again, so it reflects the latest saved
     * state.
     */
    private fun subscription() = runBlocking { SubscriptionsRepository.getSubscription(701) }!!

    /**
     * This yields the root first, then every descendant depth-first. It is used to reach the
     * NumberPicker inside a dialog.
     */
    private fun views(root: View): Sequence<View> =
        sequenceOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())

    private fun Activity.field(id: Int) = findViewById<ShippingFieldView>(id)

    @Test
    fun myAccountsSubscriptionsRowListsActiveThenInactiveSubscriptions() {
        // The test starts signed out, so the account tab shows the login form.
        UserRepository.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var mainIntent: Intent? = null
        idleUntil { shadowOf(splash.application).nextStartedActivity?.also { mainIntent = it } != null }
        ActivityScenario.launch<MainActivity>(mainIntent!!)
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Account").fetchSemanticsNodes().isNotEmpty() }
        // Several nodes can carry the same text, so only the first clickable one is tapped.
        compose.onAllNodes(hasText("Account") and hasClickAction()).onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("email").performTextInput("ada@example.com")
        compose.onNodeWithTag("password").performTextInput("lovelace1815")
        // The button may lie below the visible area and must be scrolled to first.
        compose.onNodeWithTag("authAction").performScrollTo().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("My Subscriptions").fetchSemanticsNodes().isNotEmpty() }

        // The menu's My Rewards row (the store's loyalty vendor is on) goes to its route, `loyalty`
        compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("My Subscriptions"))).performScrollToNode(hasText("My Rewards"))
        compose.onAllNodes(hasText("My Rewards") and hasClickAction()).onFirst().performClick()
        // Reading this intent removes it, so the next one read belongs to the subscriptions row.
        assertEquals("loyalty", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.getStringExtra(MainNavigator.ROUTE))

        // The row's route (`subscriptions`) goes through the main screen, which opens the list
        compose.onAllNodes(hasText("My Subscriptions") and hasClickAction()).onFirst().performScrollTo().performClick()
        val main = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val list = started<SubscriptionsActivity>(Robolectric.buildActivity(MainActivity::class.java, main).setup().get())
        idleUntil { (rows(list, R.id.recyclerView).adapter?.itemCount ?: 0) == 4 }

        val recycler = rows(list, R.id.recyclerView)
        val text = { position: Int, id: Int -> recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString() }
        assertEquals("Active", text(0, R.id.headerLabel))
        assertEquals("Canvas Tote", text(1, R.id.itemName))
        assertEquals("Next billing date: Jan 5, 2027", text(1, R.id.nextBilling))
        assertEquals("Inactive", text(2, R.id.headerLabel))
        assertEquals("Inactive subscription", text(3, R.id.nextBilling))
        assertFalse(list.findViewById<View>(R.id.emptySubscriptionsLayout).isShown)
    }

    @Test
    fun pullingTheListToRefreshShowsWhatChangedMeanwhile() {
        val list = openSubscriptions()
        idleUntil { (rows(list, R.id.recyclerView).adapter?.itemCount ?: 0) == 4 }
        // The tote's subscription is cancelled elsewhere (the store's web page)
        runBlocking { SubscriptionsRepository.deactivateSubscription(701) }
        // The change is made in the repository, not through the screen. The refresh listener is
        // read from SwipeRefreshLayout's private `mListener` field, so a pull is simulated without
        // a gesture. This depends on that field's name.
        val swipe = list.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(co.belvirex.app.R.id.swipeRefresh)
        (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The wait lasts until the new count is shown and the spinner has stopped.
        idleUntil { rows(list, R.id.recyclerView).adapter?.itemCount == 3 && !swipe.isRefreshing }
        // Reactivating restores the data for other tests. The list does not reload by itself, so
        // it still shows three rows.
        runBlocking { SubscriptionsRepository.activateSubscription(701) }
        assertEquals(3, rows(list, R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun aCustomerWithoutSubscriptionsIsSentShopping() {
        val list = openSubscriptions("hedy@example.com", "frequency1942")
        idleUntil { list.findViewById<View>(R.id.emptySubscriptionsLayout).visibility == View.VISIBLE }

        list.findViewById<View>(R.id.startShoppingButton).performClick()
        val home = shadowOf(list).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component?.className)
        // Start shopping opens the main screen and closes the list.
        assertTrue(list.isFinishing)
    }

    @Test
    fun detailsChangeQuantityAndFrequencyAskBeforeLeavingAndSave() {
        val details = openDetails()
        val quantity = subscription().quantity

        details.findViewById<View>(R.id.quantityLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first picker in the dialog is set directly to one above the saved quantity.
        views(latestAlert().window!!.decorView).filterIsInstance<NumberPicker>().first().value = quantity + 1
        confirm()
        details.findViewById<View>(R.id.frequencyCard).performClick()
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null }
        val frequencies = latestAlert().listView
        assertEquals(listOf("Every 1 month", "Every 2 month", "Every 3 month"), (0 until frequencies.adapter.count).map { frequencies.adapter.getItem(it).toString() })
        // Index 2 is the three-month frequency.
        frequencies.performItemClick(null, 2, 2L)
        idleUntil { details.findViewById<TextView>(R.id.frequency).text == "Delivered every 3 months" }
        assertEquals((quantity + 1).toString(), details.findViewById<TextView>(R.id.quantityLabel).text)
        assertTrue(details.findViewById<View>(R.id.saveButton).isShown)

        // Leaving with unsaved changes asks first; cancelling stays
        details.onBackPressed()
        // With unsaved changes, going back asks first, and the negative button keeps the screen
        // open.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Your changes are not saved. Leave anyway?", latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(details.isFinishing)

        details.findViewById<View>(R.id.saveButton).performClick()
        // The save button hides once the save has gone through.
        idleUntil { details.findViewById<View>(R.id.saveButton).visibility != View.VISIBLE }
        assertEquals(quantity + 1, subscription().quantity)
        assertEquals(3, subscription().orderIntervalFrequency)
        // After saving, going back closes the screen without asking.
        details.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(details.isFinishing)
    }

    @Test
    fun theNextChargeIsSkippedAndUnskippedAndTheSubscriptionDeactivatedAndReactivated() {
        val details = openDetails()
        val skipped = details.findViewById<View>(R.id.skippedOrderLabel)

        // Skipping records charge 801 as skipped, and unskipping returns the same charge to the
        // queue.
        shadowOf(details).clickMenuItem(R.id.skipNextCharge)
        confirm()
        idleUntil { skipped.visibility == View.VISIBLE }
        assertEquals("Skipped order: Jan 5, 2027", (skipped as TextView).text)
        assertEquals(801, subscription().skippedCharge?.id)

        shadowOf(details).clickMenuItem(R.id.unskipNextCharge)
        confirm()
        idleUntil { skipped.visibility != View.VISIBLE }
        assertEquals(801, subscription().queuedCharge?.id)

        shadowOf(details).clickMenuItem(R.id.deactivateSubscription)
        confirm()
        // Deactivating sets the status to cancelled and shows the reactivate button.
        idleUntil { details.findViewById<View>(R.id.reactivateButton).visibility == View.VISIBLE }
        assertEquals(SubscriptionStatus.CANCELLED, subscription().status)

        details.findViewById<View>(R.id.reactivateButton).performClick()
        confirm()
        idleUntil { details.findViewById<View>(R.id.reactivateButton).visibility != View.VISIBLE }
        assertEquals(SubscriptionStatus.ACTIVE, subscription().status)
    }

    @Test
    fun theAddressListPicksAddsAndEditsTheSubscriptionsAddress() {
        val details = openDetails()
        details.findViewById<View>(R.id.shippingAddressLayout).performClick()
        val addresses = started<AddressesActivity>(details)
        idleUntil { (rows(addresses, R.id.recyclerView).adapter?.itemCount ?: 0) >= 2 }

        // Pick the address the subscription doesn't ship to, and save
        val recycler = rows(addresses, R.id.recyclerView)
        // The edit button shows only on the address the subscription ships to, so the first row
        // without it is another address. This assumes the rows follow fetchAddresses' order.
        val other = (0 until recycler.adapter!!.itemCount).first {
            recycler.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.editAddressButton).visibility != View.VISIBLE
        }
        val otherId = runBlocking { SubscriptionsRepository.fetchAddresses() }[other].id
        recycler.findViewHolderForAdapterPosition(other)!!.itemView.performClick()
        idleUntil { addresses.findViewById<View>(R.id.saveButtonCard).visibility == View.VISIBLE }
        addresses.findViewById<View>(R.id.saveButton).performClick()
        idleUntil { subscription().addressId.toString() == otherId }
        assertEquals(otherId, subscription().addressId.toString())

        // Add a new address: the subscription ships to it
        addresses.findViewById<View>(R.id.addNewAddressButton).performClick()
        val create = started<CreateSubscriptionAddressActivity>(addresses)
        // The form is filled only after the default country has loaded.
        idleUntil { create.field(co.belvirex.app.address.R.id.countryShippingField).text == "United States" }
        create.field(co.belvirex.app.address.R.id.fullNameShippingField).text = "Ada King"
        create.field(co.belvirex.app.address.R.id.streetShippingField).text = "1 Loom Lane"
        create.field(co.belvirex.app.address.R.id.cityShippingField).text = "Austin"
        create.field(co.belvirex.app.address.R.id.stateShippingField).text = "Texas"
        create.field(co.belvirex.app.address.R.id.zipCodeShippingField).text = "73301"
        create.findViewById<View>(co.belvirex.app.address.R.id.saveAddressButton).performClick()
        idleUntil { create.isFinishing }
        val created = runBlocking { SubscriptionsRepository.getAddress(subscription().addressId.toString()) }!!
        // The full name is split into first and last name, and the country is stored as its code.
        assertEquals(listOf("Ada", "King", "1 Loom Lane", "Austin", "Texas", "73301", "US"),
            listOf(created.firstName, created.lastName, created.address, created.city, created.province, created.zip, created.countryCode))

        // Edit the selected address
        shadowOf(addresses).receiveResult(startedIntent, Activity.RESULT_OK, null)
        idleUntil { (rows(addresses, R.id.recyclerView).adapter?.itemCount ?: 0) >= 3 }
        // After the creation screen's result the list reloads with the new address. Its visible
        // edit button marks the address now selected.
        val rows = rows(addresses, R.id.recyclerView)
        (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.editAddressButton) }
            .first { it.visibility == View.VISIBLE }.performClick()
        val edit = started<EditSubscriptionAddressActivity>(addresses)
        idleUntil { edit.field(co.belvirex.app.address.R.id.cityShippingField).text == "Austin" }
        edit.field(co.belvirex.app.address.R.id.cityShippingField).text = "Dallas"
        edit.findViewById<View>(co.belvirex.app.address.R.id.saveAddressButton).performClick()
        idleUntil { edit.isFinishing }
        // Editing keeps the address's id and changes only the city.
        assertEquals("Dallas", runBlocking { SubscriptionsRepository.getAddress(created.id!!) }!!.city)
    }

    /** The shipping and billing screens as the checkout's navigator opens them, over a checkout of one item. */
    private inline fun <reified T : BaseAddressActivity> openAddressScreen(screen: AddressableActivities): T {
        // The checkout holds one item, the first variant of product 1005, before the screen opens
        // for a result from the main activity.
        val main = Robolectric.buildActivity(MainActivity::class.java, startApp()).setup().get()
        val product = runBlocking { ShopifyProductsDataSource.findProductById("1005") }
        runBlocking {
            CartRepository.setItems(listOf(CartItem(product, product.variants.edges.first().node)))
            CheckoutRepository.updateCheckoutItems(CartRepository.getCartItems())
        }
        main.startActivityForResult(screen.getIntentFor(main.packageName), 1052)
        return started(main)
    }

    @Test
    fun theShippingAddressFormSuggestsPlacesSearchesProvincesAndUpdatesTheCheckout() {
        val shipping = openAddressScreen<ShippingAddressActivity>(AddressableActivities.SHIPPING_ADDRESS_ACTIVITY)
        val address = co.belvirex.app.address.R.id.streetShippingField
        idleUntil { shipping.field(co.belvirex.app.address.R.id.fullNameShippingField).text == "Ada Lovelace" }

        // Places autocomplete: typing suggests the stand-in's places; picking one fills the form from the geocoder
        val street = shipping.field(address).binding.autoCompleteTextView
        street.setText("engine")
        idleUntil { street.adapter.count == 1 && (street.adapter.getItem(0) as GooglePlace).description.contains("Engine") }
        // A ListView carrying the suggestions' adapter is passed as the parent, as the dropdown
        // would pass it.
        street.onItemClickListener.onItemClick(ListView(shipping).apply { adapter = street.adapter }, null, 0, 0)
        idleUntil { shipping.field(co.belvirex.app.address.R.id.cityShippingField).text == "Seattle" }
        assertEquals("5 Engine Row", shipping.field(address).text)
        assertEquals("Washington", shipping.field(co.belvirex.app.address.R.id.stateShippingField).text)
        assertEquals("98101", shipping.field(co.belvirex.app.address.R.id.zipCodeShippingField).text)

        // The province dialog searches the country's provinces
        shipping.field(co.belvirex.app.address.R.id.stateShippingField).performClick()
        idleUntil { shipping.supportFragmentManager.findFragmentByTag("provincesTag")?.view != null }
        val provinces = (shipping.supportFragmentManager.findFragmentByTag("provincesTag") as DialogFragment).requireView()
        // "ore" leaves a single province in the list.
        provinces.findViewById<TextView>(co.belvirex.app.address.R.id.provincesSearch).text = "ore"
        val found = provinces.findViewById<RecyclerView>(co.belvirex.app.address.R.id.provincesRecyclerView).also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        assertEquals(1, found.adapter!!.itemCount)
        found.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { shipping.field(co.belvirex.app.address.R.id.stateShippingField).text == "Oregon" }

        shipping.findViewById<View>(co.belvirex.app.address.R.id.saveAddressButton).performClick()
        idleUntil { shipping.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(shipping).resultCode)
        val saved = CheckoutRepository.shippingAddressLiveData.value!!
        // The email comes from the signed-in customer, and the chosen province replaces the one
        // the geocoder filled in.
        assertEquals(listOf("Ada", "Lovelace", "ada@example.com", "5 Engine Row", "Seattle", "Oregon", "US"),
            listOf(saved.firstName, saved.lastName, saved.email, saved.address, saved.city, saved.province, saved.countryCode))
    }

    @Test
    fun theAddressFormChecksItsFieldsAndTheCountryShippedTo() {
        val shipping = openAddressScreen<ShippingAddressActivity>(AddressableActivities.SHIPPING_ADDRESS_ACTIVITY)
        idleUntil { shipping.field(co.belvirex.app.address.R.id.fullNameShippingField).text == "Ada Lovelace" }
        shipping.field(co.belvirex.app.address.R.id.emailShippingField).text = "ada@example.com"
        val save = shipping.findViewById<View>(co.belvirex.app.address.R.id.saveAddressButton)
        // Each check moves the clock on two seconds, taps save and reads the alert's message. The
        // alert is dismissed so the next check reads a new dialog.
        fun errorAfterSave(): String {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
            save.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString().also { latestAlert().dismiss() }
        }

        shipping.field(co.belvirex.app.address.R.id.emailShippingField).text = "ada@example"
        assertEquals("Please enter a valid email.", errorAfterSave())
        shipping.field(co.belvirex.app.address.R.id.emailShippingField).text = "ada@example.com"
        shipping.field(co.belvirex.app.address.R.id.fullNameShippingField).text = "Ada"
        assertEquals("Please enter your first and last name.", errorAfterSave())
        shipping.field(co.belvirex.app.address.R.id.fullNameShippingField).text = "Ada Lovelace"
        shipping.field(co.belvirex.app.address.R.id.streetShippingField).text = ""
        assertEquals("Please enter your street address.", errorAfterSave())
        shipping.field(co.belvirex.app.address.R.id.streetShippingField).text = "3 Quay Road"
        shipping.field(co.belvirex.app.address.R.id.cityShippingField).text = "Galway"

        // Ireland has counties and no zip codes; the store doesn't ship there
        shipping.field(co.belvirex.app.address.R.id.countryShippingField).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Position 2 in the country list is Ireland.
        latestAlert().listView.performItemClick(null, 2, 2L)
        idleUntil { shipping.field(co.belvirex.app.address.R.id.countryShippingField).text == "Ireland" }
        assertEquals(View.GONE, shipping.field(co.belvirex.app.address.R.id.zipCodeShippingField).binding.root.visibility)
        assertEquals("County", shipping.field(co.belvirex.app.address.R.id.stateShippingField).hint.toString())
        // The province is checked before the shipping country, so the country error only shows
        // once a county is filled in.
        assertEquals("Please select your state or province.", errorAfterSave())
        shipping.field(co.belvirex.app.address.R.id.stateShippingField).text = "Galway"
        assertEquals("We don't ship to this country.", errorAfterSave())
        assertFalse(shipping.isFinishing)
    }

    @Test
    fun theBillingAddressIsItsOwnOrTheShippingAddress() {
        val billing = openAddressScreen<BillingAddressActivity>(AddressableActivities.BILLING_ADDRESS_ACTIVITY)
        val shipping = BelvirexAddress(firstName = "Ada", lastName = "Lovelace", address = "12 Analytical Way", city = "Portland",
            province = "Oregon", country = "United States", countryCode = "US", zip = "97201")
        // The checkout's shipping address is set first, and the billing form takes the name from
        // it.
        runBlocking { CheckoutRepository.updateCheckoutForCustomer(shipping) }
        idleUntil { billing.field(co.belvirex.app.address.R.id.fullNameShippingField).text == "Ada Lovelace" }
        billing.field(co.belvirex.app.address.R.id.streetShippingField).text = "1 Billing Blvd"
        billing.field(co.belvirex.app.address.R.id.cityShippingField).text = "Portland"
        billing.field(co.belvirex.app.address.R.id.stateShippingField).text = "Oregon"
        billing.field(co.belvirex.app.address.R.id.zipCodeShippingField).text = "97201"
        billing.findViewById<View>(co.belvirex.app.address.R.id.saveAddressButton).performClick()
        idleUntil { billing.isFinishing }
        assertEquals("1 Billing Blvd", CheckoutRepository.billingAddressLiveData.value?.address)
        assertFalse(CheckoutRepository.isBillingEqualsShipping())

        // A second billing screen is built without an intent. Its checkbox makes billing equal to
        // shipping and closes the screen.
        val again = Robolectric.buildActivity(BillingAddressActivity::class.java).setup().get()
        again.findViewById<View>(co.belvirex.app.address.R.id.billingCheckboxLayout).performClick()
        idleUntil { again.isFinishing }
        assertTrue(CheckoutRepository.isBillingEqualsShipping())
    }

    companion object {
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}
