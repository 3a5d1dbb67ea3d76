/*
 * Robolectric tests that bring the app up from its splash screen and check which search data
 * source the search feature picks for each integration in the configuration's settings. They then
 * run real searches through the source it picks. Each test starts with `startMain`, which waits
 * through `idleUntil` for the splash to start its next activity and then builds `MainActivity` on
 * a route. `BelvirexConfiguration.app` is global state that the first and last tests overwrite in
 * place. Activities the app starts are never launched by Robolectric; `started` pulls their
 * intents off the application's shadow so the test can build them by hand.
 */
package co.belvirex.app.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.R
import co.belvirex.app.di.dynamicfeatures.interfaces.SearchFeatureInterface
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.search.modules.productsList.ProductsListActivity
import co.belvirex.app.search.modules.search.SearchFeatureImpl
import co.belvirex.app.search.modules.search.SearchFragment
import co.belvirex.app.search.utils.adapters.ProductSearchAdapter
import co.belvirex.app.search.utils.datasources.search.FastSimonDataSource
import co.belvirex.app.search.utils.datasources.search.SearchaniseDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.shopify.ShopifySearchDataSource
import co.belvirex.app.search.utils.datasources.search.spot.SpotSearchDataSource
import co.belvirex.app.search.utils.repositories.collection.CollectionRepository
import co.belvirex.app.utils.adapters.ProductsListAdapter
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.customviews.SearchBar
import com.google.gson.JsonParser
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

/**
 * The search providers the store's settings choose (`InternalSearchFeature`), and a search through Searchanise from
 * the app's start (the store `belvirex-sidemenu` enables it; the platform stand-in serves it), and through Fast Simon.
 */
@RunWith(RobolectricTestRunner::class)
class SearchProvidersTest {

    /**
     * Each round idles the main looper, tests the condition, and otherwise sleeps 100 ms so
     * background work can post its results. The condition is tested only after an idle, so work
     * already queued counts. 300 rounds give about 30 seconds of sleeping before the
     * AssertionError.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
        throw AssertionError("condition not met")
    }

    /**
     * Reading `nextStartedActivity` also takes the splash's intent off the shadow's queue, so
     * later `started` calls see only later starts. `afterSplash` runs between the splash's set-up
     * and the creation of `MainActivity`, so changes it makes are already in place when the main
     * activity is created.
     */
    private fun startMain(route: String, afterSplash: () -> Unit = {}): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { shadowOf(splash.application).nextStartedActivity != null }
        afterSplash()
        // The route map given to `MainNavigator` picks the main activity's first screen; only
        // `home` and `search` are used here.
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to route))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun theStoresSettingsChooseTheSearchProvider() {
        startMain("home")
        val app = BelvirexBaseApplication.getInstance()
        // `settings` is captured once, so each `enable` replaces the whole integrations array with
        // a one-element array. It does not add to the previous one, so every provider is checked
        // alone.
        val settings = BelvirexConfiguration.app!!.settings!!
        fun enable(integration: String) {
            BelvirexConfiguration.app = BelvirexConfiguration.app!!.copy(
                settings = settings.copy(integrations = JsonParser.parseString("[$integration]").asJsonArray)
            )
        }
        // Called again after each `enable`, so the class it returns is expected to follow the
        // newest integrations array.
        fun searchSource() = SearchFeatureImpl.get(object : SearchFeatureInterface.Dependencies {
            override val belvirexBaseApplication = app
            override fun integrationComponent() = app.integrationComponent
            override fun repositoryComponent() = app.repositoryComponent
        }).searchDataSource.javaClass
        // a collection's sort and filters come from one provider, so they work together
        fun sortsAndFilters() = CollectionRepository(app, ShopifyCollectionsDataSource).canSortAndFilter

        // The `algolia` case also runs `AlgoliaInitializerRepository.init()` before the data
        // source is looked up; the later cases call no initializer.
        enable("""{"name": "algolia", "enabled": true, "appId": "APPID", "key": "k", "productsIndex": "products"}""")
        runBlocking { AlgoliaInitializerRepository.init() }
        assertEquals(AlgoliaSearchDataSource::class.java, searchSource())
        assertTrue(sortsAndFilters())

        enable("""{"name": "fast-simon", "enabled": true, "key": "uuid", "storeId": "1", "domain": "shop.example", "baseUrl": "https://fs.example/"}""")
        assertEquals(FastSimonDataSource::class.java, searchSource())
        assertTrue(sortsAndFilters())

        // For `searchspring` only sorting and filtering are asserted, not the search data source
        // class.
        enable("""{"name": "searchspring", "enabled": true, "siteId": "site1"}""")
        assertTrue(sortsAndFilters())

        enable("""{"name": "spot", "enabled": true, "endpoint": "https://spot.example/", "shopifyDomain": "shop.example"}""")
        assertEquals(SpotSearchDataSource::class.java, searchSource())

        enable("""{"name": "searchanise", "enabled": true, "key": "k"}""")
        assertEquals(SearchaniseDataSource::class.java, searchSource())

        // The same `searchanise` entry with `enabled` false falls back to
        // `ShopifySearchDataSource`, so the flag decides, not the entry's presence.
        enable("""{"name": "searchanise", "enabled": false, "key": "k"}""")
        assertEquals(ShopifySearchDataSource::class.java, searchSource())
    }

    @Test
    fun typedTextIsSearchedWithSearchanise() {
        // No integration is set in this test, so the data source asserted comes from the class
        // rule's store configuration.
        val main = startMain("search")
        val search = main.currentFragment as SearchFragment
        assertEquals(SearchaniseDataSource::class.java, BelvirexBaseApplication.getInstance().searchFeature.searchDataSource.javaClass)
        // Setting the text with no submit is enough. The wait below checks that the preview
        // adapter ends up holding exactly one product, titled `Silk Scarf`.
        search.requireView().findViewById<SearchBar>(R.id.searchBar).findViewById<EditText>(R.id.editText).setText("maison")
        val list = search.requireView().findViewById<RecyclerView>(R.id.searchProductsRecyclerView)
        idleUntil { (list.adapter as ProductSearchAdapter).products.map { it.product.title } == listOf("Silk Scarf") }
    }

    @Test
    fun aFastSimonSearchsListShowsRelatedCategoriesThatOpenTheirCollection() {
        // The integration is swapped in the `afterSplash` hook, so the app's own `searchFeature`
        // already uses `FastSimonDataSource` when it is checked below.
        val main = startMain("search") {
            BelvirexConfiguration.app = BelvirexConfiguration.app!!.run {
                copy(settings = settings!!.copy(integrations = JsonParser.parseString(
                    """[{"name": "fast-simon", "enabled": true, "key": "fastsimon-store-key", "storeId": "1", "domain": "belvirex-demo.myshopify.com"}]"""
                ).asJsonArray))
            }
        }
        assertEquals(FastSimonDataSource::class.java, BelvirexBaseApplication.getInstance().searchFeature.searchDataSource.javaClass)
        val bar = (main.currentFragment as SearchFragment).requireView().findViewById<SearchBar>(R.id.searchBar)
        bar.findViewById<EditText>(R.id.editText).setText("linen")
        // The search icon submits the query, which starts a `ProductsListActivity`; `started`
        // waits for that intent and the activity is then built from it.
        bar.findViewById<View>(R.id.searchIcon).performClick()
        val list = Robolectric.buildActivity(ProductsListActivity::class.java, started()).setup().get()
        val chips = list.findViewById<RecyclerView>(R.id.rvRelatedCategories)
        // the collections holding the found products, a chip each
        idleUntil { list.shown() == listOf("Linen Shirt") && chips.visibility == View.VISIBLE }
        // Measuring and laying out at 1080 by 200 makes the chip list bind view holders. Without a
        // layout, `findViewHolderForAdapterPosition` finds none.
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        chips.layout(0, 0, 1080, 200)
        assertEquals(2, chips.adapter!!.itemCount)
        val chip = chips.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("New Arrivals", chip.findViewById<TextView>(R.id.tvCategory).text.toString())
        // The chip's click starts another `ProductsListActivity` for its collection, which should
        // show four products under an upper-case title.
        chip.performClick()
        val category = Robolectric.buildActivity(ProductsListActivity::class.java, started()).setup().get()
        idleUntil { category.shown().size == 4 }
        assertEquals("NEW ARRIVALS", category.title.toString())
    }

    /**
     * Waits until the next started intent targets `ProductsListActivity` and returns it. Intents
     * for other activities are removed from the queue and dropped while waiting. `!!` holds
     * because `idleUntil` throws rather than returning when nothing matching came.
     */
    private fun started(): Intent {
        var opened: Intent? = null
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == ProductsListActivity::class.java.name }.also { opened = it } != null }
        return opened!!
    }

    /**
     * Titles of the products the grid's adapter holds, in order. This is the adapter's data, not
     * what is laid out on screen.
     */
    private fun ProductsListActivity.shown(): List<String> =
        (findViewById<RecyclerView>(R.id.recyclerView).adapter as ProductsListAdapter).products.map { it.product.title }

    companion object {
        /**
         * A JUnit class rule applied once around all tests of the class, created with the store
         * name `belvirex-sidemenu`.
         */
        @ClassRule @JvmField
        val standIns = PlatformStandIns("belvirex-sidemenu")
    }
}
