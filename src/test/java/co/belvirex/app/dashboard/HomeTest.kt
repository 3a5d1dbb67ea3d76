/*
 * Drives the app through Robolectric, from the splash screen into `MainActivity`. It checks the
 * home dashboard's two tabs and their block feeds, the UGC gallery, the collection list with its
 * sub-menu, and countdown arithmetic. Each test polls the main looper with `idleUntil` until the
 * asynchronously loaded content reaches an expected state. It then lays a `RecyclerView` out at a
 * fixed size so its rows get view holders, taps a row, and reads the next activity Robolectric
 * recorded as started. The `PlatformStandIns` class rule wraps every test in the class.
 */
package co.belvirex.app.dashboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.R
import co.belvirex.app.collectionlist.CollectionListFragment
import co.belvirex.app.collectionlist.subitems.SubItemsActivity
import co.belvirex.app.collectionlist.subitems.SubItemsViewModel
import co.belvirex.app.collectionlist.viewHolders.CollectionListAdapter
import co.belvirex.app.dashboard.utils.adapters.DashboardTabAdapter
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.ugc.ui.UGCActivity
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.app.utils.navigation.NavigationIntents
import co.belvirex.commonui.helpers.CustomBlockWebViewItem
import co.belvirex.commondomain.settings.NavigationItem
import co.belvirex.datamodel.models.ugc.UGCProduct
import co.belvirex.app.utils.navigation.MainNavigator
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home screen (route `home`, the first tab) from the app's start, against the platform and Shopify stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Polls at most 300 times, draining the main looper and sleeping 100 ms between tries, so
     * about 30 seconds in all. On timeout it returns silently, leaving the assertions that follow
     * to report the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    /**
     * The splash decides when and how the main screen opens, so the test waits for the intent it
     * starts and builds `MainActivity` from exactly that intent, extras included.
     */
    private fun startMain(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var mainIntent: Intent? = null
        idleUntil { shadowOf(splash.application).nextStartedActivity?.also { mainIntent = it } != null }
        return Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
    }

    /**
     * `ViewPager2`'s fragment adapter tags each page fragment "f" plus its item id, which this
     * lookup relies on. It returns null while the pager or the page's fragment is not there yet.
     */
    private fun MainActivity.shownTab(): RecyclerView? {
        val pager = currentFragment?.view?.findViewById<ViewPager2>(R.id.viewPager) ?: return null
        val tab = currentFragment!!.childFragmentManager.findFragmentByTag("f${pager.currentItem}")
        return tab?.view?.findViewById(R.id.recyclerView)
    }

    /**
     * Yields an empty list until the shown tab's adapter is a `DashboardTabAdapter`, so polling
     * conditions may call it before any feed exists.
     */
    private val MainActivity.blocks get() = (shownTab()?.adapter as? DashboardTabAdapter)?.items.orEmpty()

    @Test
    fun homeTabShowsTheTabsAndTheBlockFeedAndItsTapsOpenTheirScreens() {
        val main = startMain()
        // Waits until each block that loads its own content actually has it, not merely until the
        // blocks exist. Asserting earlier could meet blocks that are still empty.
        idleUntil {
            main.blocks.filterIsInstance<DashboardBlock.ProductRecommendationsBlock>().any { !it.products.isNullOrEmpty() } &&
                main.blocks.filterIsInstance<DashboardBlock.CollectionsCarouselBlock>().any { it.collectionsWithImages.isNotEmpty() } &&
                main.blocks.filterIsInstance<DashboardBlock.SingleCollectionCarouselBlock>().any { it.products.isNotEmpty() } &&
                main.blocks.filterIsInstance<DashboardBlock.ImageBannerBlock>().any { it.destination != null } &&
                main.blocks.filterIsInstance<DashboardBlock.ShoppableInstagramBlock>().any { it.ugcImages.isNotEmpty() }
        }
        assertEquals(DashboardFragment::class.java, main.currentFragment?.javaClass)
        val tabs = main.currentFragment!!.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // A missing tab's text turns into the string "null", which fails this comparison rather
        // than throwing.
        assertEquals(listOf("Featured", "Collections"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })

        val blocks = main.blocks
        // The first tab's feed must hold exactly these eight blocks in this order; later lookups
        // by position depend on it, e.g. 3 is `COUNTDOWN_TIMER` and 7 is `CUSTOM`.
        assertEquals(
            listOf("BANNER", "COLLECTIONS_CAROUSEL", "SINGLE_COLLECTION_CAROUSEL", "COUNTDOWN_TIMER", "SHOPPABLE_INSTAGRAM", "PRODUCT_RECOMMENDATIONS", "VIDEO", "CUSTOM"),
            blocks.map { it.name }
        )
        assertEquals(listOf("New Arrivals", "Accessories", "Winter"),
            blocks.filterIsInstance<DashboardBlock.CollectionsCarouselBlock>().single().collectionsWithImages.map { it.collection.title })
        // Both sides are lowercased, so only the titles and their order must match, not their
        // case.
        assertEquals(listOf("Silk Scarf", "Wool Coat", "Court Sneaker").map { it.lowercase() },
            blocks.filterIsInstance<DashboardBlock.ProductRecommendationsBlock>().single().products!!.map { it.title.lowercase() })

        // A tap on the banner opens its collection's product list
        val opened = openedBy(main.shownTab()!!, 0)
        assertEquals("co.belvirex.app.search.modules.productsList.ProductsListActivity", opened?.component?.className)
        // The banner at row 0 must open the products list for collection "4001", passed in the
        // `collection_shopify_id` extra.
        assertEquals("4001", opened?.getStringExtra("collection_shopify_id"))

        // The custom web block's bridge: opening a collection opens its product list, adding to the cart opens the cart
        val feed = main.shownTab()!!
        // Laid out 20000 px tall so every row up to the custom block at position 7 gets a view
        // holder. `findViewHolderForAdapterPosition` returns null for rows that are not laid out.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        feed.layout(0, 0, 1080, 20000)
        // The countdown's row, once off the window, no longer takes its timer's values
        val countdown = feed.findViewHolderForAdapterPosition(3) as DashboardBlockViewHolder
        (feed.adapter as DashboardTabAdapter).onViewDetachedFromWindow(countdown)
        // Sets the seconds after the row was detached; the row's seconds text must not become
        // "42".
        blocks.filterIsInstance<DashboardBlock.CountdownTimerBlock>().single().countdownTimerData!!.seconds.value = 42
        assertNotEquals("42", countdown.itemView.findViewById<android.widget.TextView>(R.id.secondsNumberTextView).text.toString())
        // Position 7 is the `CUSTOM` block; its `WebView` is found by the id constant that
        // `CustomBlockWebViewItem` exposes.
        val webView = feed.findViewHolderForAdapterPosition(7)!!.itemView.findViewById<WebView>(CustomBlockWebViewItem.WEB_VIEW_ID)
        // The JavaScript interface is fetched through the `WebView` shadow, and `postMessage` is
        // invoked reflectively, as page script would call it.
        val bridge = shadowOf(webView).getJavascriptInterface("CustomBlockJavascriptInterface")
        fun post(message: String): Intent? {
            bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, message)
            var started: Intent? = null
            // `nextStartedActivity` takes intents off the application's started-activity queue, so
            // each `post` returns the first activity started after its own message.
            idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { started = it } != null }
            return started
        }
        assertEquals(NavigationIntents.PRODUCTS_LIST_ACTIVITY,
            post("""{"id":"1","type":"action","name":"collection/open","data":{"collectionId":"4002"}}""")?.component?.className)
        // A `cart/add` message with one line item must start the cart activity.
        assertEquals(NavigationIntents.CART_ACTIVITY, post(
            """{"id":"2","type":"action","name":"cart/add","data":{"lineItems":[{"variantId":"gid://shopify/ProductVariant/2001","quantity":1}]}}"""
        )?.component?.className)

        // The second tab has its own feed; its product banner opens the product page
        main.currentFragment!!.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        // The second tab's feed is ready once its multi-collection block has four collections, two
        // collection-with-products blocks have products, and every image banner has a destination.
        idleUntil {
            main.blocks.filterIsInstance<DashboardBlock.MultiCollectionBlock>().any { it.collectionsWithImages.size == 4 } &&
                main.blocks.filterIsInstance<DashboardBlock.BlockWithCollectionAndProducts>().count { it.products.isNotEmpty() } == 2 &&
                main.blocks.filterIsInstance<DashboardBlock.ImageBannerBlock>().all { it.destination != null }
        }
        // Fixes the second tab's eight block names in order; position 5 below is the first
        // `BANNER` and position 0 the `SEARCH_BAR`.
        assertEquals(
            listOf("SEARCH_BAR", "MULTI_COLLECTIONS_CIRCLES", "SINGLE_COLLECTION_CARD", "FEATURED_PRODUCTS_GRID", "RECENTLY_VIEWED", "BANNER", "BANNER", "WEBVIEW"),
            main.blocks.map { it.name }
        )
        // Row 5, the first banner of this tab, must open the product page.
        assertEquals(NavigationIntents.PRODUCT_DETAILS_ACTIVITY, openedBy(main.shownTab()!!, 5)?.component?.className)
        // The search bar opens the search route
        val search = openedBy(main.shownTab()!!, 0)
        assertEquals(MainActivity::class.java.name, search?.component?.className)
        // The search bar reopens `MainActivity` with a map extra whose `ROUTE` entry is "search".
        assertEquals("search", (search?.getSerializableExtra(MainNavigator.NEXT_SCREEN_DATA) as Map<*, *>)[MainNavigator.ROUTE])
    }

    @Test
    fun ugcStripViewAllOpensThePagedGalleryWhoseProductsOpenTheProductPage() {
        val main = startMain()
        // Only the UGC block's images are awaited, since this test uses no other block.
        idleUntil { main.blocks.filterIsInstance<DashboardBlock.ShoppableInstagramBlock>().any { it.ugcImages.isNotEmpty() } }
        val strip = main.shownTab()!!
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        strip.layout(0, 0, 1080, 4000)
        // Row 4 is `SHOPPABLE_INSTAGRAM` in the first tab's order. Its view-all button is clicked,
        // not the row itself.
        strip.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.viewAll).performClick()
        // Read right after the click, without idling: the gallery must be started synchronously by
        // the click.
        val gallery = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UGCActivity::class.java.name, gallery?.component?.className)

        val ugc = Robolectric.buildActivity(UGCActivity::class.java, gallery).setup().get()
        val list = ugc.findViewById<RecyclerView>(R.id.ugcRecyclerView)
        // 11 rows are the header plus the album's first page, as the trailing note says.
        idleUntil { (list.adapter?.itemCount ?: 0) == 11 } // the header and the album's first page
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Scrolling far past the list's height brings its end into view. The count must then rise
        // from 11 to 13 as the second page arrives.
        list.scrollBy(0, 100000)
        idleUntil { list.adapter?.itemCount == 13 } // the second page
        assertEquals(13, list.adapter?.itemCount)

        (ugc as UGCListener).onProductClicked(UGCProduct("1002", "Wool Coat", null))
        var opened: Intent? = null
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { opened = it } != null }
        assertEquals(NavigationIntents.PRODUCT_DETAILS_ACTIVITY, opened?.component?.className)
    }

    @Test
    fun collectionListOpensACollectionOrASubMenuWhoseRowsOpenTheirCollections() {
        // Called only so the splash-to-main start runs; its returned activity is not used.
        startMain()
        // Builds the main screen straight onto the "collections" route through `MainNavigator`'s
        // map extra.
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "collections"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        fun list() = main.currentFragment?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        // More than one row means the collections have arrived, not just an initial row.
        idleUntil { (list()?.adapter?.itemCount ?: 0) > 1 }
        assertEquals(CollectionListFragment::class.java, main.currentFragment?.javaClass)
        val items = (list()!!.adapter as CollectionListAdapter).collectionItems
        assertEquals(listOf("New Arrivals", "Accessories", "Shop by season"), items.map { it.title })

        // Row 1 must open the products list for collection "4001".
        assertEquals("4001", openedBy(list()!!, 1)?.getStringExtra("collection_shopify_id"))
        // Row 3 must open `SubItemsActivity` instead of a products list.
        val subMenu = openedBy(list()!!, 3)!!
        assertEquals(SubItemsActivity::class.java.name, subMenu.component?.className)

        val subItems = Robolectric.buildActivity(SubItemsActivity::class.java, subMenu).setup().get()
        val rows = subItems.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { (rows.adapter?.itemCount ?: 0) == 3 } // banner, Winter, Everything
        // Row 2 of the sub-menu must open collection "4004" in the products list.
        val opened = openedBy(rows, 2)
        assertEquals("co.belvirex.app.search.modules.productsList.ProductsListActivity", opened?.component?.className)
        assertEquals("4004", opened?.getStringExtra("collection_shopify_id"))

        // A sub-item whose collection the shop lacks is left out; the others keep their own titles.
        val season = subMenu.getParcelableExtra<NavigationItem>("navigationItem")!!
        // Prepends a sub-item with collection id 9999 to the same intent; the shop has no such
        // collection.
        subMenu.putExtra("navigationItem", season.copy(subItems = listOf(NavigationItem("Gone", 9999)) + season.subItems!!))
        val trimmed = Robolectric.buildActivity(SubItemsActivity::class.java, subMenu).setup().get()
        // Reads the view model's LiveData instead of rows, to check which titles survive the
        // filtering.
        val data = ViewModelProvider(trimmed)[SubItemsViewModel::class.java].collectionSubItemsDataLiveData
        idleUntil { data.value != null }
        // The 9999 item is dropped, and the remaining two keep their titles and order.
        assertEquals(listOf("Winter", "Everything"), data.value?.collectionItems?.map { it.title })
    }

    @Test
    fun aCountdownIsAtZeroOncePastAndAMalformedDateHasNone() {
        // A date long past gives zero for all four parts, not negative values.
        val past = CountdownTimerStateHolder().calculateRemainingTime("2000-01-01T00:00:00Z")!!
        assertEquals(listOf(0L, 0L, 0L, 0L), listOf(past.days, past.hours, past.minutes, past.seconds).map { it.value })
        // A date-only string far ahead still parses and gives a positive day count.
        val future = CountdownTimerStateHolder().calculateRemainingTime("2999-01-01")!!
        assertTrue(future.days.value!! > 0)
        // Text that is not a date yields null instead of a zero countdown.
        assertNull(CountdownTimerStateHolder().calculateRemainingTime("next week"))
    }

    /** Lays [list] out, taps its row at [position] and answers the activity that the tap starts. */
    private fun openedBy(list: RecyclerView, position: Int): Intent? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // The `!!` fails at once when the row at `position` lies outside the 4000 px laid out.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        var opened: Intent? = null
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { opened = it } != null }
        return opened
    }

    companion object {
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}
