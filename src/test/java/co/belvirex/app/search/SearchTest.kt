package co.belvirex.app.search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchResultsActivity
import co.belvirex.app.search.modules.filters.FilterDialogBottomSheet
import co.belvirex.app.search.modules.productsList.ProductsListActivity
import co.belvirex.app.search.modules.productsList.SortDialogBottomSheet
import co.belvirex.app.search.modules.search.SearchFragment
import co.belvirex.app.search.utils.adapters.ProductSearchAdapter
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.adapters.ProductsListAdapter
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.navigation.NavigationIntents
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.SearchNavigator
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commonandroid.sealeds.Permission
import com.belvirex.tracker.events.ProductViewSource
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.models.SearchType
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commonui.customviews.InlineSelectorPillView
import co.belvirex.commonui.customviews.SearchBar
import co.belvirex.stubs.platform.PlatformServer
import com.belvirex.tracker.events.CollectionViewSource
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Search from the app's start (route `search`) and the product lists of a collection and of a search, against the
 * platform and Shopify stand-ins: suggestions and preview, submit, barcode search, sort, filters, quick add.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
        throw AssertionError("condition not met")
    }

    private fun startMain(route: String): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { shadowOf(splash.application).nextStartedActivity != null }
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to route))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun started(): Intent? {
        var opened: Intent? = null
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { opened = it } != null }
        return opened
    }

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
    }

    private val SearchFragment.products get() = (requireView().findViewById<RecyclerView>(R.id.searchProductsRecyclerView).adapter as ProductSearchAdapter).products

    private fun SearchFragment.type(text: String) = requireView().findViewById<SearchBar>(R.id.searchBar).findViewById<EditText>(R.id.editText).setText(text)

    @Test
    fun searchScreenSuggestsPreviewsAndSubmitsToTheProductList() {
        val main = startMain("search")
        val search = main.currentFragment as SearchFragment
        val pills = search.requireView().findViewById<InlineSelectorPillView>(R.id.searchRecommendationsView)
        idleUntil { pills.pills.isNotEmpty() }
        assertEquals("Trending searches", pills.title)

        search.type("linen")
        idleUntil { search.products.map { it.product.title } == listOf("Linen Shirt") }
        assertEquals("Popular searches", pills.title)
        assertTrue(pills.pills.any { it.name == "linen" })
        val collections = search.requireView().findViewById<InlineSelectorPillView>(R.id.collectionsRecommendationsView)
        assertTrue(collections.pills.map { it.name }.containsAll(listOf("New Arrivals", "All Products")))

        // a previewed product opens its page
        val list = search.requireView().findViewById<RecyclerView>(R.id.searchProductsRecyclerView)
        list.layOut()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(NavigationIntents.PRODUCT_DETAILS_ACTIVITY, started()?.component?.className)

        // submitting opens the search's product list
        search.requireView().findViewById<SearchBar>(R.id.searchBar).findViewById<View>(R.id.searchIcon).performClick()
        val results = started()!!
        assertEquals(NavigationIntents.PRODUCTS_LIST_ACTIVITY, results.component?.className)
        val plp = Robolectric.buildActivity(ProductsListActivity::class.java, results).setup().get()
        idleUntil { plp.shown() == listOf("Linen Shirt") }
    }

    @Test
    fun aScannedBarcodeIsSearched() {
        val main = startMain("search")
        val search = main.currentFragment as SearchFragment
        val barcode = search.requireView().findViewById<View>(R.id.barcodeScannerLayout)
        val pills = search.requireView().findViewById<InlineSelectorPillView>(R.id.searchRecommendationsView)
        idleUntil { barcode.visibility == View.VISIBLE && pills.pills.isNotEmpty() && search.products.isNotEmpty() }
        barcode.performClick()
        val scanIntent = shadowOf(main).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity::class.java.name, scanIntent.intent.component?.className)

        // the camera is the device's part: the scanner hands in what it decoded
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, scanIntent.intent).create().get()
        scanner.barcodeResult(BarcodeResult(Result("LS-WHT-S", null, null, BarcodeFormat.CODE_128), null))
        val scanned = shadowOf(scanner).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        shadowOf(main).receiveResult(scanIntent.intent, Activity.RESULT_OK, scanned)
        idleUntil { search.products.map { it.product.title } == listOf("Linen Shirt") }
    }

    @Test
    fun collectionListSortsFiltersAndQuickAdds() {
        startMain("home")
        val intent = ProductsListNavigator().getProductsListActivityIntent(
            RuntimeEnvironment.getApplication().packageName, CollectionViewSource.collections_list, collectionId = "4004"
        )
        val plp = Robolectric.buildActivity(ProductsListActivity::class.java, intent).setup().get()
        idleUntil { plp.shown().size == 6 }
        assertEquals("ALL PRODUCTS", plp.title.toString())

        // sort by price, high to low
        idleUntil { plp.findViewById<View>(R.id.sortByTextView).visibility == View.VISIBLE }
        plp.findViewById<View>(R.id.sortByTextView).performClick()
        idleUntil { plp.dialog<SortDialogBottomSheet>() != null }
        val sort = plp.dialog<SortDialogBottomSheet>()!!
        val options = sort.requireView().findViewById<ListView>(R.id.sortListView)
        val highToLow = (0 until options.adapter.count).first { options.adapter.getView(it, null, options).findViewById<android.widget.TextView>(R.id.sortTitle).text == "Price: high to low" }
        options.adapter.getView(highToLow, null, options).performClick()
        sort.requireView().findViewById<View>(R.id.applyButton).performClick()
        idleUntil { plp.shown().firstOrNull() == "Wool Coat" }

        // filter by a product type, shown as a removable pill
        idleUntil { plp.findViewById<View>(R.id.filterBy).visibility == View.VISIBLE }
        plp.findViewById<View>(R.id.filterBy).performClick()
        idleUntil { plp.dialog<FilterDialogBottomSheet>()?.view?.findViewById<RecyclerView>(R.id.filterOptions)?.adapter != null }
        val filters = plp.dialog<FilterDialogBottomSheet>()!!
        val categories = filters.requireView().findViewById<RecyclerView>(R.id.filterOptions)
        categories.layOut()
        val typeRow = (0 until categories.adapter!!.itemCount).map { categories.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.name).text == "Product type" }
        val values = typeRow.findViewById<RecyclerView>(R.id.recyclerView)
        values.visibility = View.VISIBLE
        values.layOut()
        (0 until values.adapter!!.itemCount).map { values.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.name).text == "Accessories" }.performClick()
        filters.requireView().findViewById<View>(R.id.applyButton).performClick()
        idleUntil { plp.shown().toSet() == setOf("Canvas Tote", "Silk Scarf") }
        val pills = plp.findViewById<InlineSelectorPillView>(R.id.activeFilters)
        assertEquals(listOf("Accessories"), pills.pills.map { it.name })

        // quick add opens the variant picker
        val grid = plp.findViewById<RecyclerView>(R.id.recyclerView)
        grid.layOut()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.quickAddLabel).performClick()
        idleUntil { plp.dialog<QuickAddDialogFragment>() != null }
    }

    @Test
    fun photoSearchPicksAnImageAndShopSimilarShowsTheObjectsOffersSorted() {
        val main = startMain("search")
        val search = main.currentFragment as SearchFragment
        val photo = search.requireView().findViewById<View>(R.id.photoSearchLayout)
        idleUntil { photo.visibility == View.VISIBLE }
        photo.performClick()
        val photoIntent = started()!!
        assertEquals(PhotoSearchActivity::class.java.name, photoIntent.component?.className)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.imagePermission.type)
        val photoSearch = Robolectric.buildActivity(PhotoSearchActivity::class.java, photoIntent).setup().get()
        photoSearch.findViewById<View>(R.id.selectPhotoButton).performClick()
        idleUntil { shadowOf(photoSearch).peekNextStartedActivityForResult() != null }
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(photoSearch).nextStartedActivityForResult.intent.action)

        // "shop similar" hands in an image: Syte's objects in it, the first one's offers as the grid
        SearchNavigator.openPhotoSearchResults(
            photoSearch,
            PhotoSearchData.ImageUrl("https://cdn.belvirex.example/products/linen-shirt-white.jpg"),
            ProductViewSource.search_image_shop_similar
        )
        val results = Robolectric.buildActivity(PhotoSearchResultsActivity::class.java, started()).setup().get()
        fun grid() = (results.findViewById<RecyclerView>(R.id.productsRecyclerView).adapter as ProductsListAdapter).products.map { it.product.title }
        idleUntil { grid() == listOf("Linen Shirt", "Everyday Tee") }
        assertEquals(listOf("shirt", "scarf"), results.viewModel.productsDotsLiveData.value!!.map { it.label })

        // sorted by price, low to high
        val spinner = results.findViewById<android.widget.Spinner>(R.id.sortSpinner)
        spinner.adapter.getDropDownView(2, null, spinner).performClick()
        idleUntil { grid() == listOf("Everyday Tee", "Linen Shirt") }
    }

    @Test
    fun anEmptySearchIsRefused() {
        startMain("home")
        assertThrows(FeatureException.InvalidSearchException::class.java) {
            runBlocking { SearchRepository.searchProducts(FilterQuery.Search(" "), SearchType.USER_REQUESTED_SEARCH) }
        }
    }

    private fun ProductsListActivity.shown(): List<String> =
        (findViewById<RecyclerView>(R.id.recyclerView).adapter as ProductsListAdapter).products.map { it.product.title }

    private inline fun <reified T : DialogFragment> ProductsListActivity.dialog(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null }

    companion object {
        private val server = PlatformServer(File("stubs/platform/data"))

        @JvmStatic
        @BeforeClass
        fun startStandIns() {
            val port = server.start()
            System.setProperty("belvirex.appId", "belvirex-demo")
            System.setProperty("belvirex.platformUrl", "http://127.0.0.1:$port/")
            System.setProperty("belvirex.nostoUrl", "http://127.0.0.1:$port/nosto/")
            System.setProperty("belvirex.yotpoUrl", "http://127.0.0.1:$port/yotpo/v1/")
            System.setProperty("belvirex.syteUrl", "http://127.0.0.1:$port/syte/")
        }

        @JvmStatic
        @AfterClass
        fun stopStandIns() = server.stop()
    }
}
