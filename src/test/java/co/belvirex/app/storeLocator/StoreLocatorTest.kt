/*
 * Drives the store locator end to end through real activities under Robolectric. Each test runs
 * SplashActivity first, then opens MainActivity on a route or CartActivity with a prepared cart.
 * It follows each intent a screen starts by building the next activity by hand and feeding results
 * back with receiveResult. Waiting goes through idleUntil, which advances the main looper and
 * polls a condition. laidOut forces a 1080 by 1920 layout before rows are read, because a
 * RecyclerView only binds holders for laid-out positions. Favourite and selected stores live in
 * StoreLocatorRepository and are read there directly.
 */
package co.belvirex.app.storeLocator

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.R
import co.belvirex.app.checkout.modules.checkout.CheckoutActivity
import co.belvirex.app.checkout.utils.adapters.CheckoutAdapter
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.modules.webview.WebViewActivity
import co.belvirex.app.storeLocator.modules.StoreLocatorActivity
import co.belvirex.app.storeLocator.modules.StoreLocatorFragment
import co.belvirex.app.storeLocator.modules.StoreLocatorListFragment
import co.belvirex.app.storeLocator.modules.StoreLocatorMapFragment
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.commonui.enums.AddressableActivities
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

/**
 * The store locator from the app's start: the `store-location` route (all stores, list and map tabs, search near a
 * typed place, favourite, store hours) and the pickup store the cart's pickup-in-store choice and the checkout's
 * pickup row open it for, against the platform stand-in's stores of `belvirex-sidemenu`, whose settings enable pickup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StoreLocatorTest.DeviceGeocoder::class])
class StoreLocatorTest {

    /**
     * This is a getter, so each access returns the application Robolectric created for the running
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun storeLocationRouteListsAllStoresOnListAndMapTabsWithFavouriteAndStoreHours() {
        startApp()
        // The route travels as an extra in the map handed to MainNavigator, and MainActivity picks
        // its fragment from it.
        val intent = MainNavigator.getMainActivityIntent(app, mapOf(MainNavigator.ROUTE to "store-location"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The locator fragment appears only after startup work finishes, so the cast on the next
        // line waits for it.
        idleUntil { main.currentFragment is StoreLocatorFragment }
        val locator = main.currentFragment as StoreLocatorFragment
        val tabs = locator.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("List", "Map"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val list = storeList(main)
        // Rows come in this order; row 2, the third store, is the one expected to show the
        // temporarily closed label.
        assertEquals(listOf("Belvirex Downtown", "Belvirex Pearl District", "Belvirex Pike Place"), names(list))
        assertEquals(View.VISIBLE, row(list, 2).findViewById<View>(R.id.temporarilyClosedLabel).visibility)

        // The heart makes a store the shopper's favourite
        row(list, 1).findViewById<View>(R.id.favoriteButton).performClick()
        // The favourite is kept in StoreLocatorRepository.favoriteStoreLiveData, so the check
        // reads it there rather than from the heart's look.
        idleUntil { StoreLocatorRepository.favoriteStoreLiveData.value?.name == "Belvirex Pearl District" }

        // Store hours open the store's page
        row(list, 0).findViewById<View>(R.id.storeHoursLabel).performClick()
        var page: Intent? = null
        // nextStartedActivity removes each intent it returns. The loop therefore discards intents
        // for other activities and keeps polling until the web page intent arrives, capturing it
        // into page as a side effect of the condition.
        idleUntil { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == WebViewActivity::class.java.name }?.also { page = it } != null }
        assertEquals("https://shop.example/stores/portland-downtown", page!!.getStringExtra("url"))

        // The map tab holds the Google map (drawn by the device)
        locator.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        // ViewPager2 attaches a page's fragment during layout, so the window is laid out again
        // after moving to index 1, the Map tab.
        laidOut(main.window.decorView)
        idleUntil { locator.childFragmentManager.fragments.filterIsInstance<StoreLocatorMapFragment>().any { it.view != null } }
        val map = locator.childFragmentManager.fragments.filterIsInstance<StoreLocatorMapFragment>().single()
        // The map fragment holds a SupportMapFragment in its own child manager, under the tag
        // mapFragment.
        assertTrue(map.childFragmentManager.findFragmentByTag("mapFragment") is SupportMapFragment)
    }

    @Test
    fun searchNearATypedPlaceKeepsTheStoresWithinTheSearchRadius() {
        startApp()
        val intent = MainNavigator.getMainActivityIntent(app, mapOf(MainNavigator.ROUTE to "store-location"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { main.currentFragment is StoreLocatorFragment }
        val list = storeList(main)
        val search = main.currentFragment!!.requireView().findViewById<EditText>(R.id.searchEditText)

        // The device's geocoder finds the place typed with the store's country; stores within 10 miles stay
        search.setText("Portland")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { names(list) == listOf("Belvirex Downtown", "Belvirex Pearl District") }
        // The geocoder receives the typed text, a space and the store's country. DeviceGeocoder
        // matches by prefix, so that query still finds the one known place, and the two stores
        // within range remain.
        assertEquals("Portland United States", DeviceGeocoder.asked.last())

        // A place the geocoder does not know leaves no store; an empty search shows them all again
        search.setText("Atlantis")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // An unknown place gives no Address. The list then empties and is hidden with GONE, so
        // both conditions are awaited together.
        idleUntil { list.adapter?.itemCount == 0 && list.visibility == View.GONE }
        search.setText("")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Clearing the query brings all three stores back.
        idleUntil { list.adapter?.itemCount == 3 }
    }

    @Test
    fun cartPickupInStorePicksAStoreThatTheCheckoutShowsAndCanChange() {
        startApp()
        // The cart is filled through the repositories, not the UI: three units of variant 2021,
        // which the cart screen shows as one line.
        cartWith("2021" to 3)
        val cart = Robolectric.buildActivity(CartActivity::class.java, CartNavigator.getCartActivityIntent(app.packageName)).setup().get()
        idleUntil { cart.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1 }

        // The store enables pickup: the checkout button asks ship to me or pick up in store
        cart.findViewById<View>(R.id.checkoutButton).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 of the choice list is pick up in store; position 0, tapped at the end of the
        // test, is ship to me.
        choice.listView.performItemClick(null, 1, 1)
        var locatorIntent: Intent? = null
        // The cart starts the locator for a result. The intent is captured here and replayed in a
        // StoreLocatorActivity built by hand, since Robolectric does not launch started activities
        // itself.
        idleUntil { shadowOf(cart).nextStartedActivityForResult?.intent?.also { locatorIntent = it } != null }
        // The locator is addressed by class name through AddressableActivities, so the check
        // compares its pathToClass with the intent's component.
        assertEquals(AddressableActivities.STORE_LOCATOR_ACTIVITY.pathToClass, locatorIntent!!.component?.className)

        // Only the stores holding three totes are offered, each with its pickup time; a tap picks one
        val locator = Robolectric.buildActivity(StoreLocatorActivity::class.java, locatorIntent).setup().get()
        val list = storeList(locator)
        assertEquals(listOf("Belvirex Downtown", "Belvirex Pike Place"), names(list))
        assertEquals("Pick up today", row(list, 0).findViewById<TextView>(R.id.pickupLabel).text.toString())
        row(list, 0).performClick()
        // A row tap stores the choice in StoreLocatorRepository.selectedStore and finishes the
        // activity with RESULT_OK.
        idleUntil { locator.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(locator).resultCode)
        assertEquals("Belvirex Downtown", StoreLocatorRepository.selectedStore?.name)

        // Back in the cart the checkout goes on, showing the pickup store instead of shipping
        shadowOf(cart).receiveResult(locatorIntent, Activity.RESULT_OK, null)
        var checkoutIntent: Intent? = null
        idleUntil { shadowOf(cart).nextStartedActivityForResult?.intent?.also { checkoutIntent = it } != null }
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, checkoutIntent).setup().get()
        idleUntil { storeRowName(checkout) == "Belvirex Downtown" }
        val rows = checkout.findViewById<RecyclerView>(R.id.checkoutRecyclerView)
        // With a store picked, the checkout list holds a SelectedStore item and no Shipping item.
        assertTrue((rows.adapter as CheckoutAdapter).items.none { it is CheckoutItem.Shipping })

        // The pickup row opens the store locator again; another store comes back to the checkout
        storeRow(checkout).performClick()
        val again = shadowOf(checkout).nextStartedActivityForResult
        assertEquals(AddressableActivities.STORE_LOCATOR_ACTIVITY.pathToClass, again.intent.component?.className)
        val second = Robolectric.buildActivity(StoreLocatorActivity::class.java, again.intent).setup().get()
        // Row 1 is the second store offered, which becomes the new pickup store.
        row(storeList(second), 1).performClick()
        idleUntil { second.isFinishing }
        // The second locator's own result code is passed on, rather than assuming RESULT_OK.
        shadowOf(checkout).receiveResult(again.intent, shadowOf(second).resultCode, null)
        idleUntil { storeRowName(checkout) == "Belvirex Pike Place" }

        // Ship to me instead: the picked store is let go and the checkout opens for shipping
        cart.findViewById<View>(R.id.checkoutButton).performClick()
        // The earlier choice dialog is still the latest one until a new dialog appears, so the
        // wait also requires a different instance.
        idleUntil { ShadowDialog.getLatestDialog() !== choice && ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idleUntil { shadowOf(cart).nextStartedActivityForResult?.intent?.component?.className == CheckoutActivity::class.java.name }
        // Picking ship to me clears selectedStore before the checkout starts.
        assertEquals(null, StoreLocatorRepository.selectedStore)
    }

    // region helpers

    /** The device's geocoder: the places it knows, as it hands them back for a typed name. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        /**
         * asked lives in the companion, so it is shared by every Geocoder the app creates and is
         * never cleared here; the search test reads only its last entry.
         */
        companion object {
            val asked = mutableListOf<String>()
            /**
             * Only one place is known, so any query that does not start with Portland gives an
             * empty list.
             */
            private val places = mapOf("Portland" to (45.5152 to -122.6784))
        }

        @Implementation
        protected fun getFromLocationName(
            name: String, max: Int, lowerLeftLatitude: Double, lowerLeftLongitude: Double,
            upperRightLatitude: Double, upperRightLongitude: Double,
        ): List<Address> {
            asked += name
            // A place matches when the query starts with its key, so text appended after it is
            // ignored. At most max addresses come back, each in Locale.US with only its
            // coordinates set.
            return places.filterKeys { name.startsWith(it) }.values.take(max).map { (lat, lng) ->
                Address(Locale.US).apply { latitude = lat; longitude = lng }
            }
        }
    }

    /**
     * Runs the splash so that app startup finishes before the screen under test is built; the
     * activity the splash starts is only waited for, never launched.
     */
    private fun startApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { shadowOf(splash.application).nextStartedActivity != null }
    }

    /**
     * Replaces the cart with the given variant ids and counts, then clears the checkout and
     * rebuilds it from the cart, so no earlier checkout state carries over.
     */
    private fun cartWith(vararg lines: Pair<String, Int>) = runBlocking {
        val variants = ShopifyVariantsDataSource.findVariantsById(lines.map { it.first })
        CartRepository.setItems(lines.map { (id, count) ->
            val variant = variants.single { it.id.toString().endsWith("/$id") }
            CartItem(product = variant.product!!, variant = variant, count = count)
        })
        CheckoutRepository.clear()
        CheckoutRepository.updateCheckoutItems(CartRepository.getCartItems())
    }

    /** The list tab's stores, once loaded. */
    private fun storeList(activity: Activity): RecyclerView {
        var list: RecyclerView? = null
        // Each poll lays the window out again and searches fragments at two levels: the activity's
        // own and each one's children. This is because the list fragment sits one level deeper
        // when the locator runs inside MainActivity.
        idleUntil {
            laidOut(activity.window.decorView)
            val fragments = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .flatMap { listOf(it) + it.childFragmentManager.fragments }
            list = fragments.filterIsInstance<StoreLocatorListFragment>().firstOrNull()?.view?.findViewById(R.id.recyclerView)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        return list!!
    }

    private fun names(list: RecyclerView): List<String> {
        laidOut(list)
        // Names are read row by row from nameLabel, so the result follows adapter order.
        return (0 until (list.adapter?.itemCount ?: 0)).map { row(list, it).findViewById<TextView>(R.id.nameLabel).text.toString() }
    }

    private fun row(list: RecyclerView, position: Int): View {
        laidOut(list)
        // findViewHolderForAdapterPosition gives null for rows that are not laid out. Each lookup
        // lays the list out first, and the 1920 height must hold every row read.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun storeRow(checkout: CheckoutActivity): View {
        val list = checkout.findViewById<RecyclerView>(R.id.checkoutRecyclerView)
        // The store row's position is looked up in the adapter's items rather than fixed. Callers
        // must first make sure a SelectedStore item exists, as storeRowName does.
        val index = (list.adapter as CheckoutAdapter).items.indexOfFirst { it is CheckoutItem.SelectedStore }
        laidOut(list)
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun storeRowName(checkout: CheckoutActivity): String? {
        val list = checkout.findViewById<RecyclerView>(R.id.checkoutRecyclerView) ?: return null
        // Returns null while the checkout list or its store row is missing, so idleUntil can poll
        // it before the checkout has loaded.
        if ((list.adapter as? CheckoutAdapter)?.items?.any { it is CheckoutItem.SelectedStore } != true) return null
        return storeRow(checkout).findViewById<TextView>(R.id.storeName).text.toString()
    }

    private fun laidOut(view: View) {
        // EXACTLY specs force the view to 1080 by 1920 whatever its layout params say.
        view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    private fun idleUntil(condition: () -> Boolean) {
        // Up to 300 rounds, each advancing the looper clock by 100 ms and then sleeping 50 ms of
        // real time for background work. That allows about 30 s of looper time and 15 s of wall
        // time before the final assertion fails with a message.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(50)
        }
        assertTrue("condition not met in time", condition())
    }

    // endregion

    companion object {
        @ClassRule @JvmField
        val standIns = PlatformStandIns("belvirex-sidemenu")
    }
}
