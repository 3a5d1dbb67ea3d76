/*
 * Robolectric tests that walk the search screen, product lists, barcode search and photo search,
 * each starting from the splash activity into `MainActivity`. The shared flow is: `startMain`
 * brings the app up, a view is clicked, `started` pulls the next started intent off the
 * application's shadow, and `Robolectric.buildActivity` builds that activity by hand. `idleUntil`
 * polls between steps because results arrive from background work. Lists are checked through their
 * adapters' data, and `layOut` gives a RecyclerView a fixed size so it binds view holders that can
 * be clicked. Sign-in and the wishlist cache are set up by calling the repositories directly
 * before the screens are used.
 */
package co.belvirex.app.search

import android.app.Activity
import android.content.Intent
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.R
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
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
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import com.shopify.buy3.Storefront
import com.varunest.sparkbutton.SparkButton
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.navigation.NavigationIntents
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.SearchNavigator
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchResult
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.commonandroid.sealeds.Permission
import com.belvirex.tracker.events.ProductViewSource
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.models.SearchType
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commonui.customviews.InlineSelectorPillView
import co.belvirex.commonui.customviews.SearchBar
import com.belvirex.tracker.events.CollectionViewSource
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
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
import org.robolectric.shadows.ShadowImageDecoder
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import javax.imageio.ImageIO

/**
 * Search from the app's start (route `search`) and the product lists of a collection and of a search, against the
 * platform and Shopify stand-ins: suggestions and preview, submit, barcode search, sort, filters, quick add, paging,
 * favourites, the list's search bar, and photo search from a picked photo or a product image.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /**
     * Each round idles the main looper and then tests the condition. Between rounds it sleeps 100
     * ms so worker threads can post, so 300 rounds wait about 30 seconds before failing.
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
     * Waiting for the splash's next activity also removes its intent from the shadow queue, so
     * later `started` calls see only starts made after this.
     */
    private fun startMain(route: String): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { shadowOf(splash.application).nextStartedActivity != null }
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to route))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Returns whichever intent was started next. Reading it removes it from the queue, so the
     * caller must expect the very next start.
     */
    private fun started(): Intent? {
        var opened: Intent? = null
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { opened = it } != null }
        return opened
    }

    /**
     * Like `started()`, but skips intents for other classes; those are removed and lost while
     * waiting. Once it returns, the intent is non-null, since `idleUntil` throws otherwise.
     */
    private fun started(className: String): Intent? {
        var opened: Intent? = null
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == className }?.also { opened = it } != null }
        return opened
    }

    /**
     * Robolectric lays nothing out by itself, so this sets an exact 1080 by 8000 size. In the
     * short lists here, every row gets a view holder. In a paging list, the list's end comes into
     * view, which is what makes it ask for its next page.
     */
    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
    }

    /**
     * The search screen's preview products, read from its adapter rather than from laid-out rows.
     */
    private val SearchFragment.products get() = (requireView().findViewById<RecyclerView>(R.id.searchProductsRecyclerView).adapter as ProductSearchAdapter).products

    /**
     * Only sets the bar's text; submitting needs a click on the search icon.
     */
    private fun SearchFragment.type(text: String) = requireView().findViewById<SearchBar>(R.id.searchBar).findViewById<EditText>(R.id.editText).setText(text)

    @Test
    fun searchScreenSuggestsPreviewsAndSubmitsToTheProductList() {
        // Before anything is typed the pills are titled `Trending searches`; typing switches them
        // to `Popular searches`, which include the typed term.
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
        // `containsAll` lets other collection pills appear besides the two named.
        assertTrue(collections.pills.map { it.name }.containsAll(listOf("New Arrivals", "All Products")))

        // a previewed product opens its page
        val list = search.requireView().findViewById<RecyclerView>(R.id.searchProductsRecyclerView)
        // Lays out the preview so position 0 has a view holder to click.
        list.layOut()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // `started()` takes whatever started next, so the product page's intent must be the first
        // start after the click.
        assertEquals(NavigationIntents.PRODUCT_DETAILS_ACTIVITY, started()?.component?.className)

        // submitting opens the search's product list
        search.requireView().findViewById<SearchBar>(R.id.searchBar).findViewById<View>(R.id.searchIcon).performClick()
        // The product page's intent was already taken off the queue above, so this start is the
        // search's product list.
        val results = started()!!
        assertEquals(NavigationIntents.PRODUCTS_LIST_ACTIVITY, results.component?.className)
        val plp = Robolectric.buildActivity(ProductsListActivity::class.java, results).setup().get()
        idleUntil { plp.shown() == listOf("Linen Shirt") }
    }

    @Test
    fun aScannedBarcodeIsSearched() {
        // Waiting until the screen's first preview products are in means the later list of only
        // `Linen Shirt` comes from the scan.
        val main = startMain("search")
        val search = main.currentFragment as SearchFragment
        val barcode = search.requireView().findViewById<View>(R.id.barcodeScannerLayout)
        val pills = search.requireView().findViewById<InlineSelectorPillView>(R.id.searchRecommendationsView)
        idleUntil { barcode.visibility == View.VISIBLE && pills.pills.isNotEmpty() && search.products.isNotEmpty() }
        barcode.performClick()
        // The scanner is started for a result by the main activity, so its intent is read from the
        // main activity's shadow, not the application's.
        val scanIntent = shadowOf(main).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity::class.java.name, scanIntent.intent.component?.className)

        // the camera is the device's part: the scanner hands in what it decoded
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, scanIntent.intent).create().get()
        // `barcodeResult` is called directly with a CODE_128 text, and the scanner sets its
        // result. `receiveResult` then hands that result back to the main activity as the system
        // would.
        scanner.barcodeResult(BarcodeResult(Result("LS-WHT-S", null, null, BarcodeFormat.CODE_128), null))
        val scanned = shadowOf(scanner).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        shadowOf(main).receiveResult(scanIntent.intent, Activity.RESULT_OK, scanned)
        idleUntil { search.products.map { it.product.title } == listOf("Linen Shirt") }
    }

    @Test
    fun collectionListSortsFiltersAndQuickAdds() {
        // Only the app is brought up; the list is opened directly from an intent for collection
        // `4004`, whose six products fill the grid under `ALL PRODUCTS`.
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
        // The ListView has no layout, so each option's row is built with `getView` and matched on
        // its `sortTitle` text. Clicking that row picks the option, and `applyButton` confirms it.
        val highToLow = (0 until options.adapter.count).first { options.adapter.getView(it, null, options).findViewById<android.widget.TextView>(R.id.sortTitle).text == "Price: high to low" }
        options.adapter.getView(highToLow, null, options).performClick()
        sort.requireView().findViewById<View>(R.id.applyButton).performClick()
        // After sorting high to low, `Wool Coat` must come first.
        idleUntil { plp.shown().firstOrNull() == "Wool Coat" }

        // filter by a product type, shown as a removable pill
        idleUntil { plp.findViewById<View>(R.id.filterBy).visibility == View.VISIBLE }
        plp.findViewById<View>(R.id.filterBy).performClick()
        idleUntil { plp.dialog<FilterDialogBottomSheet>()?.view?.findViewById<RecyclerView>(R.id.filterOptions)?.adapter != null }
        val filters = plp.dialog<FilterDialogBottomSheet>()!!
        val categories = filters.requireView().findViewById<RecyclerView>(R.id.filterOptions)
        categories.layOut()
        // Filter groups are matched on their `name` label to find the `Product type` row.
        val typeRow = (0 until categories.adapter!!.itemCount).map { categories.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.name).text == "Product type" }
        val values = typeRow.findViewById<RecyclerView>(R.id.recyclerView)
        // The row's value list is forced visible so that `layOut` binds its rows without first
        // expanding the group.
        values.visibility = View.VISIBLE
        values.layOut()
        (0 until values.adapter!!.itemCount).map { values.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.name).text == "Accessories" }.performClick()
        filters.requireView().findViewById<View>(R.id.applyButton).performClick()
        // Filtering to `Accessories` leaves two products in any order, so sets are compared. The
        // filter then shows as the only active pill.
        idleUntil { plp.shown().toSet() == setOf("Canvas Tote", "Silk Scarf") }
        val pills = plp.findViewById<InlineSelectorPillView>(R.id.activeFilters)
        assertEquals(listOf("Accessories"), pills.pills.map { it.name })

        // quick add opens the variant picker; "add to bag" puts its variant in the cart and closes it
        val grid = plp.findViewById<RecyclerView>(R.id.recyclerView)
        grid.layOut()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.quickAddLabel).performClick()
        idleUntil { plp.dialog<QuickAddDialogFragment>() != null }
        // The cart count is taken before quick add, so the wait below checks for exactly one more
        // item, whatever was already in the cart.
        val inCart = CartRepository.getCartItems().sumOf { it.count }
        plp.dialog<QuickAddDialogFragment>()!!.requireView().findViewById<View>(R.id.baseDoneButton).performClick()
        // Both the dialog closing and the count rising must hold at once. The cart must then hold
        // the grid's first product.
        idleUntil { plp.dialog<QuickAddDialogFragment>() == null && CartRepository.getCartItems().sumOf { it.count } == inCart + 1 }
        assertEquals(null, plp.dialog<QuickAddDialogFragment>())
        assertTrue(CartRepository.getCartItems().any { it.product.title == plp.shown()[0] })
    }

    @Test
    fun shopSimilarShowsTheObjectsOfAProductImageAndTheFirstOnesOffers() {
        // `started(className)` skips any other starts queued before the results activity, so only
        // its intent is built.
        val main = startMain("search")
        // "shop similar" hands in an image: Syte's objects in it, the first one's offers as the grid
        SearchNavigator.openPhotoSearchResults(
            main,
            PhotoSearchData.ImageUrl("https://cdn.belvirex.example/products/linen-shirt-white.jpg"),
            ProductViewSource.search_image_shop_similar
        )
        val results = Robolectric.buildActivity(PhotoSearchResultsActivity::class.java, started(PhotoSearchResultsActivity::class.java.name)).setup().get()
        fun grid() = (results.findViewById<RecyclerView>(R.id.productsRecyclerView).adapter as ProductsListAdapter).products.map { it.product.title }
        idleUntil { grid() == listOf("Linen Shirt", "Everyday Tee") }
        // The dots' labels are read straight from the view model's LiveData, without observing the
        // screen.
        assertEquals(listOf("shirt", "scarf"), results.viewModel.productsDotsLiveData.value!!.map { it.label })
    }

    @Test
    fun aPhotoWithNoObjectsFoundStopsLoading() {
        val main = startMain("search")
        // A photo result with `Uri.EMPTY` and no objects: with no offers to load, the view model
        // must still set loading to false.
        SearchNavigator.openPhotoSearchResults(
            main, PhotoSearchData.PhotoResults(PhotoSearchResult(Uri.EMPTY, emptyList()), null), ProductViewSource.search_image_upload
        )
        val results = Robolectric.buildActivity(PhotoSearchResultsActivity::class.java, started(PhotoSearchResultsActivity::class.java.name)).setup().get()
        idleUntil { results.viewModel.loadingLiveData.value == false }
        assertEquals(false, results.viewModel.loadingLiveData.value)
    }

    @Test
    fun aPickedPhotoIsSearchedAndItsOffersAreSortedFavouritedAndQuickAdded() {
        // Signing in first loads the wishlist cache, which the grid's hearts are checked against
        // below.
        val main = startMain("search")
        signIn()
        // The image permission is granted inside `openPhotoSource` before the picker's intent is
        // read; the picker must be a plain `ACTION_GET_CONTENT`.
        val (photoSearch, picker) = openPhotoSource(main, Permission.imagePermission.type, R.id.selectPhotoButton)
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)

        // the device's photo picker hands back a photo of a white shirt
        val photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A1000")
        // The content URI is backed by a registered stream of the generated 8x8 PNG, so when the
        // app reads the picked photo it gets decodable image bytes.
        shadowOf(photoSearch.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(whiteShirtPhoto()) }
        // The result goes to `photoSearch`'s shadow because that activity started the picker for a
        // result.
        shadowOf(photoSearch).receiveResult(picker, Activity.RESULT_OK, Intent().setData(photo))
        val results = Robolectric.buildActivity(PhotoSearchResultsActivity::class.java, started(PhotoSearchResultsActivity::class.java.name)).setup().get()
        val grid = results.findViewById<RecyclerView>(R.id.productsRecyclerView)
        fun shown() = (grid.adapter as ProductsListAdapter).products.map { it.product.title }
        idleUntil { shown() == listOf("Linen Shirt", "Everyday Tee") }
        assertEquals(listOf("shirt", "scarf"), results.viewModel.productsDotsLiveData.value!!.map { it.label })

        // sorted by price, low to high
        val spinner = results.findViewById<android.widget.Spinner>(R.id.sortSpinner)
        // The sort option is picked by its drop-down position, 2, not by its text; clicking its
        // drop-down view must reverse the two products.
        spinner.adapter.getDropDownView(2, null, spinner).performClick()
        idleUntil { shown() == listOf("Everyday Tee", "Linen Shirt") }

        // both are in the shopper's lists: the linen shirt's heart takes it off the first list
        grid.layOut()
        // After the sort, position 1 is `Linen Shirt`, whose heart must show checked from the
        // wishlist before it is clicked.
        val heart = grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SparkButton>(R.id.favoriteButton)
        idleUntil { heart.isChecked }
        heart.performClick()
        // The cache is read with `runBlocking` on every poll. Its first wishlist must no longer
        // hold product id `1001`.
        idleUntil { runBlocking { WishlistRepository.getWishlistCache() }.values.first().items.none { it.productId == "1001" } }
        // The adapter's `favorite` flag must follow too, so both the stored wishlist and the shown
        // item change.
        idleUntil { !(grid.adapter as ProductsListAdapter).products[1].favorite }

        // quick add opens the variant picker
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.quickAddLabel).performClick()
        // The dialog is found among the results activity's fragments, without checking that its
        // view exists.
        idleUntil { results.supportFragmentManager.fragments.any { it is QuickAddDialogFragment } }
    }

    /** The search tab's photo search with [permission] granted, and the intent its [button] starts for a photo. */
    private fun openPhotoSource(main: MainActivity, permission: String, button: Int): Pair<PhotoSearchActivity, Intent> {
        // The photo button appears only after the search screen loads, so its visibility is
        // awaited before the click.
        val photoButton = (main.currentFragment as SearchFragment).requireView().findViewById<View>(R.id.photoSearchLayout)
        idleUntil { photoButton.visibility == View.VISIBLE }
        photoButton.performClick()
        // The permission is granted after the click but before `PhotoSearchActivity` is built, so
        // the activity finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        val photoSearch = Robolectric.buildActivity(PhotoSearchActivity::class.java, started()).setup().get()
        photoSearch.findViewById<View>(button).performClick()
        // The button's start may come later from the looper, so the wait peeks without removing,
        // and only then is the intent taken.
        idleUntil { shadowOf(photoSearch).peekNextStartedActivityForResult() != null }
        return photoSearch to shadowOf(photoSearch).nextStartedActivityForResult.intent
    }

    private fun whiteShirtPhoto(): ByteArray {
        // Built with the JVM's `ImageIO`, since Robolectric tests run on the JVM, and filled with
        // one colour so it encodes as a valid 8x8 PNG.
        val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until 8) for (y in 0 until 8) setRGB(x, y, 0xF0F0E8) }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    @Test
    @Config(shadows = [FileDescriptorImageDecoder::class])
    fun aTakenPhotoIsSearched() {
        // The camera intent's `EXTRA_OUTPUT` is the URI the app reads the photo back from. The
        // result intent can be null because the photo is already at that URI.
        val main = startMain("search")
        val (photoSearch, camera) = openPhotoSource(main, Permission.Camera.type, R.id.takePhotoButton)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)

        // the device's camera saves a photo of a white shirt where the app asked (the app's file provider's URI)
        val output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // Opened in `w` mode through the activity's content resolver, so the bytes land where the
        // app reads them. Reading them back decodes through `ImageDecoder.nCreate` with a file
        // descriptor, which `FileDescriptorImageDecoder` in `@Config` handles.
        photoSearch.contentResolver.openFileDescriptor(output, "w")!!.use { FileOutputStream(it.fileDescriptor).write(whiteShirtPhoto()) }
        shadowOf(photoSearch).receiveResult(camera, Activity.RESULT_OK, null)
        val results = Robolectric.buildActivity(PhotoSearchResultsActivity::class.java, started(PhotoSearchResultsActivity::class.java.name)).setup().get()
        val grid = results.findViewById<RecyclerView>(R.id.productsRecyclerView)
        idleUntil { (grid.adapter as ProductsListAdapter).products.map { it.product.title } == listOf("Linen Shirt", "Everyday Tee") }
    }

    /**
     * A Storefront mutation creates a customer access token. The token is stored with the email in
     * `UserRepository`, and only after that is the wishlist cache loaded.
     */
    private fun signIn() {
        val mutation = Storefront.mutation { root ->
            root.customerAccessTokenCreate(Storefront.CustomerAccessTokenCreateInput("ada@example.com", "lovelace1815")) { it.customerAccessToken { token -> token.accessToken() } }
        }
        val token = runBlocking { ShopifyHelper.performMutation(mutation) }.customerAccessTokenCreate.customerAccessToken.accessToken
        UserRepository.setCustomerAccessToken(token, "ada@example.com")
        runBlocking { WishlistRepository.initializeWishlistCache() }
    }

    @Test
    fun aLongCollectionPagesAndFavouritesFromItsCellsAndFromTheProductPage() {
        // Collection `4006` shows 8 products on its first page. Laying the grid out brings the end
        // into view, and the list grows to 10, ending with `Crew Sock Red`.
        startMain("home")
        signIn()
        val intent = ProductsListNavigator().getProductsListActivityIntent(
            RuntimeEnvironment.getApplication().packageName, CollectionViewSource.collections_list, collectionId = "4006"
        )
        val plp = Robolectric.buildActivity(ProductsListActivity::class.java, intent).setup().get()
        val grid = plp.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { plp.shown().size == 8 }

        // the list's end asks for the next page
        grid.layOut()
        idleUntil { plp.shown().size == 10 }
        assertEquals("Crew Sock Red", plp.shown().last())

        // a cell's heart puts the product on a picked list
        grid.layOut()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SparkButton>(R.id.favoriteButton).performClick()
        // The cell's heart opens a sheet tagged `WISHLIST_SELECTOR_VARIANT_DIALOG`. The wait needs
        // at least two wishlists in its spinner before a variant row is picked and `wishlistSave`
        // clicked.
        idleUntil { (sheet(plp, "WISHLIST_SELECTOR_VARIANT_DIALOG")?.findViewById<android.widget.Spinner>(R.id.wishlistSpinner)?.adapter?.count ?: 0) >= 2 }
        val variants = sheet(plp, "WISHLIST_SELECTOR_VARIANT_DIALOG")!!.findViewById<RecyclerView>(R.id.productOptions).also { it.layOut() }
        variants.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        sheet(plp, "WISHLIST_SELECTOR_VARIANT_DIALOG")!!.findViewById<View>(R.id.wishlistSave).performClick()
        // The grid's first product must then read as a favourite in the adapter data.
        idleUntil { (grid.adapter as ProductsListAdapter).products[0].favorite }

        // the product page's heart: back on the list, the cell's heart follows
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // `pdpIntent` is kept because the page's result is later delivered to the list against
        // this same intent.
        val pdpIntent = started()!!
        assertEquals(NavigationIntents.PRODUCT_DETAILS_ACTIVITY, pdpIntent.component?.className)
        val pdp = Robolectric.buildActivity(ProductDetailsActivity::class.java, pdpIntent).setup().get()
        val blocks = pdp.findViewById<RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView)
        // Each call lays the block list out again and walks every descendant for the first
        // SparkButton, since blocks bind only once they are laid out.
        fun heart() = blocks.also { it.layOut() }.all().filterIsInstance<SparkButton>().firstOrNull()
        idleUntil { heart() != null }
        // Opened from the list, the page has what its link gives it: the description block and the shop's own link
        fun label(text: String) = blocks.also { it.layOut() }.all().firstOrNull { it is android.widget.TextView && it.isShown && it.text == text }
        idleUntil { label(pdp.getString(R.string.product_details_description)) != null }
        assertTrue(label(pdp.getString(R.string.product_details_description)) != null)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) // past the double-tap guard
        // Walks up from the share label to its nearest ancestor with a click listener and clicks
        // that.
        generateSequence(label(pdp.getString(R.string.product_details_share))) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // The share start is a chooser that wraps the real intent in `EXTRA_INTENT`; its
        // `EXTRA_TEXT` must hold a product link on the shop's domain.
        val shared = started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.contains("https://shop.belvirex.example/products/crew-sock-"))
        heart()!!.performClick()
        // On the product page the heart opens a sheet tagged `WISHLIST_SELECTOR_DIALOG` listing
        // wishlists; the row titled `Summer` is then picked.
        fun rows() = sheet(pdp, "WISHLIST_SELECTOR_DIALOG")?.findViewById<RecyclerView>(R.id.wsdRecyclerView)?.also { it.layOut() }
        idleUntil { (rows()?.adapter?.itemCount ?: 0) >= 2 }
        (0 until rows()!!.adapter!!.itemCount).map { rows()!!.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.wishlistTitleLabel).text == "Summer" }.performClick()
        // Saving sets the page's result intent with `is_product_favorite` true, read here from the
        // page's shadow.
        idleUntil { shadowOf(pdp).resultIntent?.getSerializableExtra("is_product_favorite") == true }
        pdp.onBackPressedDispatcher.onBackPressed()
        // Going back finishes the page, but Robolectric does not deliver its result to the list,
        // so the test passes the page's result code and intent by hand. The list must then mark
        // position 1 as favourite, in the adapter and on the cell's heart.
        shadowOf(plp).receiveResult(pdpIntent, shadowOf(pdp).resultCode, shadowOf(pdp).resultIntent)
        assertTrue((grid.adapter as ProductsListAdapter).products[1].favorite)
        grid.layOut()
        assertTrue(grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SparkButton>(R.id.favoriteButton).isChecked)
    }

    @Test
    fun theSearchsProductListSearchesAgainFromItsBarAndPages() {
        // The list's own search bar runs a new query in the same activity. The first page of
        // `sock` results holds eight `Crew Sock` products, and laying the grid out loads two more.
        val main = startMain("search")
        val search = main.currentFragment as SearchFragment
        search.type("linen")
        search.requireView().findViewById<SearchBar>(R.id.searchBar).findViewById<View>(R.id.searchIcon).performClick()
        val plp = Robolectric.buildActivity(ProductsListActivity::class.java, started()).setup().get()
        idleUntil { plp.shown() == listOf("Linen Shirt") }

        val bar = plp.findViewById<SearchBar>(R.id.searchBar)
        bar.findViewById<EditText>(R.id.editText).setText("sock")
        bar.findViewById<View>(R.id.searchIcon).performClick()
        idleUntil { plp.shown().size == 8 && plp.shown().all { it.startsWith("Crew Sock") } }
        plp.findViewById<RecyclerView>(R.id.recyclerView).layOut()
        idleUntil { plp.shown().size == 10 }
    }

    @Test
    fun aSearchsListCountsDownToAProductsDrop() {
        val main = startMain("search")
        val search = main.currentFragment as SearchFragment
        search.type("wrap")
        search.requireView().findViewById<SearchBar>(R.id.searchBar).findViewById<View>(R.id.searchIcon).performClick()
        val plp = Robolectric.buildActivity(ProductsListActivity::class.java, started()).setup().get()
        idleUntil { plp.shown() == listOf("Wrap Dress", "Wrap Dress Plus") }
        // the Plus dress's drop (its `drop.date` metafield, named by the theme's countdown timer) is still to come
        val grid = plp.findViewById<RecyclerView>(R.id.recyclerView).also { it.layOut() }
        fun label(position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.widget.TextView>(R.id.quickAddLabel).text.toString()
        assertEquals("Coming soon", label(1))
        assertTrue(label(0) != "Coming soon")
    }

    /**
     * Returns the view followed by all its descendants, depth first, so searches over a block list
     * reach nested views.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    /**
     * The Dialog of the fragment with that tag, or null when there is none or it is not a
     * DialogFragment. The sheets' views are found through this Dialog.
     */
    private fun sheet(activity: androidx.fragment.app.FragmentActivity, tag: String) = (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog

    @Test
    fun anEmptySearchIsRefused() {
        // `startMain` sets the app up first. A query of only a space must make
        // `SearchRepository.searchProducts` throw `InvalidSearchException`, which passes out of
        // `runBlocking` to `assertThrows`.
        startMain("home")
        assertThrows(FeatureException.InvalidSearchException::class.java) {
            runBlocking { SearchRepository.searchProducts(FilterQuery.Search(" "), SearchType.USER_REQUESTED_SEARCH) }
        }
    }

    private fun ProductsListActivity.shown(): List<String> =
        (findViewById<RecyclerView>(R.id.recyclerView).adapter as ProductsListAdapter).products.map { it.product.title }

    /**
     * The first fragment of type T whose view already exists, or null. A dialog that is added but
     * not yet created counts as absent, so waits on it end only once its views can be found.
     */
    private inline fun <reified T : DialogFragment> ProductsListActivity.dialog(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null }

    companion object {
        /**
         * Created with no store name, unlike the rule in `SearchProvidersTest`.
         */
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}

/**
 * Robolectric's legacy image decoder shadows no `ImageDecoder.nCreate(FileDescriptor, long, boolean, Source)` (SDK 34
 * and later), which decodes an image that a content provider hands over as a file, as the app's file provider does
 * for a taken photo: it reads the descriptor's bytes as the stream the shadow decodes.
 */
@Implements(ImageDecoder::class, isInAndroidSdk = false)
class FileDescriptorImageDecoder : ShadowImageDecoder() {
    companion object {
        /**
         * Reads the descriptor from its current position to the end of the file into memory. It
         * then calls the shadow's private stream-based `nCreate` by reflection, passing an empty
         * byte array as the second argument and keeping `preferAnimation` and `source`.
         */
        @JvmStatic
        @Implementation(minSdk = 34)
        fun nCreate(fd: FileDescriptor, length: Long, preferAnimation: Boolean, source: ImageDecoder.Source): ImageDecoder =
            ShadowImageDecoder::class.java.getDeclaredMethod(
                "nCreate", InputStream::class.java, ByteArray::class.java, Boolean::class.javaPrimitiveType, ImageDecoder.Source::class.java
            ).apply { isAccessible = true }.invoke(null, ByteArrayInputStream(FileInputStream(fd).readBytes()), ByteArray(0), preferAnimation, source) as ImageDecoder
    }
}
