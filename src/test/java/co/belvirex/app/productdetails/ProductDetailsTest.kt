/*
 * Opens product pages through Robolectric and checks what they render and do. It covers: picking a
 * variant by tapping option values or by dropdowns; adding to the cart, and the error past a
 * variant's stock; the accordion and the full description; a custom web block's bridge; price,
 * rating, tag and vendor-logo display; the notify-me sign-in prompt; and the reviews list,
 * including writing a review. Helpers find views by walking the laid-out block list's whole view
 * tree, matching shown text or ids, and click only after advancing the main looper two seconds.
 * Several tests change process-wide state (the app id system property, the configuration, the cart
 * and checkout repositories) and reset it themselves.
 */
package co.belvirex.app.productdetails

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.R
import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.models.vendor.VendorLogo
import co.belvirex.app.models.vendor.VendorLogoAlignment
import co.belvirex.app.models.vendor.VendorLogoLocation
import co.belvirex.app.productdetails.modules.description.ProductDescriptionActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.productdetails.modules.reviews.ReviewsActivity
import co.belvirex.app.productdetails.modules.writereview.WriteReviewActivity
import co.belvirex.app.productdetails.utils.adapters.AllReviewsAdapter
import co.belvirex.app.productdetails.utils.adapters.ProductDetailsAdapter
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueDropdownViewItem
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.utils.customviews.InputFieldView
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.extensions.setProductPriceImplementation
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.productbadges.ProductBadgesRepository
import co.belvirex.commonui.helpers.CustomBlockWebViewItem
import co.belvirex.commondomain.global.BelvirexConfiguration
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/**
 * The product page from the app's start (the `products?id=` route of the main screen), its blocks from the demo
 * store's settings and the product from the Shopify stand-in; the reviews (Yotpo, served by the platform stand-in),
 * writing a review and the full description opened from the page.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {

    /** The product page of [productId] in the store `belvirex-sidemenu`, whose page picks variants by dropdowns. */
    private fun <T> inDropdownStore(productId: String, test: (ProductDetailsActivity) -> T): T {
        // Switches the store for the page opened inside. The `finally` puts "belvirex-demo" back
        // even when the test throws. It resets to that fixed value, not to whatever the property
        // held before.
        System.setProperty("belvirex.appId", "belvirex-sidemenu")
        try {
            return test(openProductPage(productId))
        } finally {
            System.setProperty("belvirex.appId", "belvirex-demo")
        }
    }

    /**
     * Returns the page's block list laid out 8000 px tall, so blocks far down the page have views
     * to search and click.
     */
    private fun ProductDetailsActivity.blocks() = findViewById<RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
    }

    /**
     * Flattens the view tree depth-first, each view before its children, e.g. a group with two
     * plain children yields three views.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    /**
     * Matches the whole text exactly, and only among views currently shown. So "S" does not match
     * "Sage", and a hidden copy of the text is skipped.
     */
    private fun View.text(text: String): TextView? = all().filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    private fun View.clickText(text: String) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) // past the buttons' double-tap guard
        // laid out whole again: the page may have drawn its blocks anew at the window's height meanwhile
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        // The `!!` fails at once when no shown view carries the text.
        var view: View? = text(text)!!
        // Climbs from the label to the nearest ancestor with a click listener, since the listener
        // may sit on a row container and not on the text. Reaching the root without one fails at
        // `view!!`.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    private fun ProductDetailsActivity.shows(text: String): Boolean = blocks().text(text) != null

    /**
     * Waits the same two seconds, then clicks the first shown view with that id; `first` throws
     * when there is none.
     */
    private fun ProductDetailsActivity.click(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        blocks().all().first { it.id == id && it.isShown }.performClick()
    }

    @Test
    fun productRouteShowsTitlePriceAndVariantsAndAddsThePickedVariantToTheCart() {
        val page = openProductPage("1001")
        // Waits for both the title and the size value "S", so the option values are tappable.
        idleUntil { page.shows("Linen Shirt") && page.shows("S") }
        assertTrue(page.shows("Linen Shirt"))
        // Any text on the page containing "48.00" counts, whatever currency formatting surrounds
        // it.
        assertTrue(page.blocks().all().filterIsInstance<TextView>().any { it.text.contains("48.00") })

        // Colour first, then size; both must be picked before the add refers to one variant.
        page.blocks().clickText("White")
        page.blocks().clickText("M")
        // Taken as a baseline because the cart repository outlives each test; the check is for
        // exactly one more item.
        val cartCount = CartRepository.itemsCountLiveData.value ?: 0
        page.click(co.belvirex.app.productdetails.R.id.addToCartButton)
        idleUntil { (CartRepository.itemsCountLiveData.value ?: 0) == cartCount + 1 }
        assertEquals(cartCount + 1, CartRepository.itemsCountLiveData.value)
        assertEquals("2002", CartRepository.getCartItems().last().variant.id.toString().substringAfterLast('/'))
        // A successful add then opens the cart screen.
        assertEquals("co.belvirex.app.cart.modules.cart.CartActivity", nextStarted()?.component?.className)
    }

    @Test
    fun aVariantPastItsStockShowsTheErrorWithoutOpeningTheCart() {
        val page = openProductPage("1201")
        // the cart already holds the navy sock's whole stock
        runBlocking {
            // Fills the cart with 20 of variant 2201 and rebuilds the checkout from it, before the
            // tap tries to add one more.
            val variant = ShopifyVariantsDataSource.findVariantsById(listOf("2201")).single()
            CartRepository.setItems(listOf(CartItem(product = variant.product!!, variant = variant, count = 20)))
            CheckoutRepository.clear()
            CheckoutRepository.updateCheckoutItems(CartRepository.getCartItems())
        }
        idleUntil { page.shows("Crew Sock Navy") }
        // Drains every activity already started, so the `assertNull` below only sees what the
        // failed add would start.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
        page.click(co.belvirex.app.productdetails.R.id.addToCartButton)
        // A missing dialog or message gives the string "null", which contains no product name and
        // keeps polling.
        fun error() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text.toString()
        idleUntil { error().contains("Crew Sock Navy") }
        assertTrue(error(), error().contains("Crew Sock Navy"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // Empties the cart and checkout so later tests start from a known state.
        CartRepository.clear()
        CheckoutRepository.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun dropdownsPickNoVariantOnOpenThenTheVariantTheirValuesNameGoesToTheCart() = inDropdownStore("1001") { page ->
        fun spinners() = page.blocks().all().filterIsInstance<Spinner>().filter { it.isShown }
        idleUntil { spinners().size == 2 }
        // A store with dropdowns selects no variant when the page opens: each dropdown shows its option's name
        assertEquals(listOf(0, 0), spinners().map { it.selectedItemPosition })
        fun pick(index: Int, value: String) {
            idleUntil { spinners().size == 2 }
            val spinner = spinners()[index]
            // The search starts at 1 because position 0 holds the option's name, not a value.
            spinner.setSelection((1 until spinner.count).first { (spinner.getItemAtPosition(it) as ProductOptionValueDropdownViewItem).name == value })
            // Waits until the dropdown's selected item reports itself selected, i.e. the page has
            // taken the pick.
            idleUntil { spinners().getOrNull(index)?.selectedItem?.let { (it as ProductOptionValueDropdownViewItem).isSelected } == true }
        }
        pick(0, "Sage")
        pick(1, "M")
        // The price shown changes to "52.00" once both values name a variant.
        idleUntil { page.blocks().all().filterIsInstance<TextView>().any { it.text.contains("52.00") } }
        val cartCount = CartRepository.itemsCountLiveData.value ?: 0
        page.click(co.belvirex.app.productdetails.R.id.addToCartButton)
        idleUntil { (CartRepository.itemsCountLiveData.value ?: 0) == cartCount + 1 }
        // Sage in size M must be variant 2003.
        assertEquals("2003", CartRepository.getCartItems().last().variant.id.toString().substringAfterLast('/'))
    }

    @Test
    fun accordionDescriptionUnfoldsOnThePage() = inDropdownStore("1001") { page ->
        val label = page.getString(R.string.product_details_description)
        idleUntil { page.shows(label) }
        // The description's HTML view is found by id even while hidden, because `all()` includes
        // hidden views.
        val html = page.blocks().all().first { it.id == co.belvirex.app.productdetails.R.id.pdp_description_html } as TextView
        // The accordion starts folded.
        assertFalse(html.isShown)
        page.blocks().clickText(label)
        idleUntil { html.isShown }
        // Unfolding shows the product's HTML text, which mentions linen.
        assertTrue(html.text.contains("linen"))
    }

    @Test
    fun customBlockOnThePageAddsToTheCartAndOpensAProduct() = inDropdownStore("1001") { page ->
        var webView: WebView? = null
        // Polls until the custom block's `WebView` is bound, keeping a reference to it.
        idleUntil { page.blocks().findViewById<WebView>(CustomBlockWebViewItem.WEB_VIEW_ID)?.also { webView = it } != null }
        // The block loads a versioned `index.html` from a local host path.
        assertEquals("http://localhost/custom-blocks/cb-pdp-upsell/1.7.0/index.html", shadowOf(webView).lastLoadedUrl)
        val bridge = shadowOf(webView).getJavascriptInterface("CustomBlockJavascriptInterface")
        fun post(message: String) = bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, message)

        val cartCount = CartRepository.itemsCountLiveData.value ?: 0
        // The bridge's `cart/add` adds variant 2041 directly, without any option picking on the
        // page.
        post("""{"id":"1","type":"action","name":"cart/add","data":{"lineItems":[{"variantId":"gid://shopify/ProductVariant/2041","quantity":1}]}}""")
        idleUntil { (CartRepository.itemsCountLiveData.value ?: 0) == cartCount + 1 }
        assertEquals("2041", CartRepository.getCartItems().last().variant.id.toString().substringAfterLast('/'))

        post("""{"id":"2","type":"action","name":"product/open","data":{"productId":"1004"}}""")
        // the next product page (after the cart that the add opened)
        val opened = generateSequence { nextStarted() }.first { it.component?.className == ProductDetailsActivity::class.java.name }
        // The new product page receives the product id 1004, possibly as a global id, hence the
        // slash split.
        assertEquals("1004", opened.getStringExtra("product_id")?.substringAfterLast('/'))
    }

    @Test
    fun productInfoShowsCompareAtPriceReviewsSummaryBadgeAndVendorLogoAndTheTagsBlockTheStoresTags() {
        runBlocking { ProductBadgesRepository.fetchBadges() } // what the app's start loads beside the page
        val logo = VendorLogo("Belvirex", "https://cdn.belvirex.example/vendors/belvirex.png", VendorLogoAlignment.CENTER)
        // The lambda edits a copy of the store's configuration, turning vendors on with one logo
        // for the product details location.
        val page = openProductPage("1001") { // a store that shows vendors, with the Linen Shirt's vendor's logo
            it.copy(themeOptions = it.themeOptions!!.copy(isVendorEnabled = true, vendorLogos = mapOf(VendorLogoLocation.PRODUCT_DETAILS to listOf(logo))))
        }
        fun ratingCount() = page.blocks().all().first { it.id == co.belvirex.app.productdetails.R.id.ratingCountTextView } as TextView
        idleUntil { page.shows("Pure linen") && ratingCount().isShown }
        assertTrue(page.shows("Pure linen"))
        // One text must hold both the price "48.00" and the compare-at "60.00".
        assertTrue(page.blocks().all().filterIsInstance<TextView>().any { it.text.contains("48.00") && it.text.contains("60.00") }) // compare-at
        // The count is shown in parentheses as two digits starting with 3, e.g. "(31)".
        assertTrue(ratingCount().text.matches(Regex("\\(3\\d\\)")))
        assertTrue((page.blocks().all().first { it.id == co.belvirex.app.productdetails.R.id.ratingBar } as RatingBar).rating > 0f)
        // the block's tags that the product has ("new" and "sale": the Linen Shirt is new)
        assertTrue(page.shows("new"))
        // "sale" is one of the block's tags, but this product lacks it, so it must not be shown.
        assertFalse(page.shows("sale"))
        val vendorLogo = page.blocks().all().first { it.id == co.belvirex.app.productdetails.R.id.pdpVendorLogo }
        assertEquals("Belvirex", vendorLogo.contentDescription)
        // The image view's request tag names the logo's URL, showing that the logo was loaded from
        // that address.
        assertTrue(vendorLogo.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().contains("model=${logo.url}"))
    }

    @Test
    fun aPromoBannerPriceStrikesThroughTheShownVariantsCompareAtPrice() {
        val shirt = runBlocking { ShopifyProductsDataSource.findProductById("1001") }
        var struckThrough: BigDecimal? = null
        // Calls the price function directly with variant 52.00, compare-at 65.00 and a promo
        // banner price of 40.00; both display callbacks are lambdas.
        setProductPriceImplementation(
            product = shirt, variantPrice = BigDecimal("52.00"), variantComparedAtPrice = BigDecimal("65.00"),
            formatPriceRangesAndDisplay = { _, _, _, _, _ -> }, formatPricesAndDisplay = { _, compareAt, _ -> struckThrough = compareAt },
            currencyCode = "USD", promoBannerPrice = BigDecimal("40.00"),
            isDynamicProductSettingsEnabled = false, regex = emptyList(), hideDiscountPercent = 0.0
        )
        // The struck-through price stays the variant's compare-at 65.00, neither the variant price
        // nor the promo price.
        assertEquals(BigDecimal("65.00"), struckThrough)
    }

    @Test
    fun soldOutVariantOffersNotifyMeWhichAsksToSignIn() {
        // The store's settings enable Klaviyo's back-in-stock alerts
        val settings = BelvirexConfiguration.app
        // The page opens before the configuration changes; `settings` keeps the old configuration
        // to put back at the end.
        val page = openProductPage("1001")
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.let { app ->
            app.copy(settings = app.settings!!.copy(integrations = JsonParser.parseString("""[{"name":"klaviyo","enabled":true}]""").asJsonArray))
        }
        idleUntil { page.shows("Sage") }
        // Sage in size L is the pick that must offer the notify-me button instead of adding to the
        // cart.
        page.blocks().clickText("Sage")
        page.blocks().clickText("L")
        idleUntil { page.blocks().all().any { it.id == co.belvirex.app.productdetails.R.id.notifyWhenAvailableButton && it.isShown } }
        page.click(co.belvirex.app.productdetails.R.id.notifyWhenAvailableButton)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's title must be the sign-in string.
        assertEquals(page.getString(R.string.common_sign_in), (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())
        BelvirexConfiguration.app = settings
    }

    @Test
    fun viewAllReviewsPagesOnScrollAndAWrittenReviewIsCheckedPostedAndListed() {
        val page = openProductPage("1001")
        idleUntil { page.blocks().all().any { it.id == co.belvirex.app.productdetails.R.id.viewAllReviews && it.isShown } }
        // View-all opens the reviews screen, whose intent is then built into the activity.
        page.click(co.belvirex.app.productdetails.R.id.viewAllReviews)
        val reviewsIntent = nextStarted()!!
        assertEquals(ReviewsActivity::class.java.name, reviewsIntent.component?.className)

        val reviews = Robolectric.buildActivity(ReviewsActivity::class.java, reviewsIntent).setup().get()
        val list = reviews.findViewById<RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView)
        val adapter = list.adapter as AllReviewsAdapter
        // 31 items on the first load of the reviews list.
        idleUntil { adapter.itemCount == 31 }
        fun layOut() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
        }
        layOut()
        // Scrolling past the end must fetch more, raising the count to 33.
        list.scrollBy(0, 100000)
        idleUntil { adapter.itemCount == 33 }
        // The first and last reviewers in the adapter's data show the order after the second page.
        assertEquals(listOf("Ada", "Flo"), adapter.productWithReview!!.productReview.reviews.let { listOf(it.first().user, it.last().user) })

        list.scrollToPosition(0)
        layOut()
        // The write-review button sits in row 0, which needs the list back at the top and laid out
        // again.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(co.belvirex.app.productdetails.R.id.writeReviewButton).performClick()
        val writeIntent = nextStarted()!!
        assertEquals(WriteReviewActivity::class.java.name, writeIntent.component?.className)

        val write = Robolectric.buildActivity(WriteReviewActivity::class.java, writeIntent).setup().get()
        fun field(id: Int) = write.findViewById<InputFieldView>(id)
        field(co.belvirex.app.productdetails.R.id.nameInputField).text = "Robin"
        // "robin@" has no domain, so submitting must show the invalid-email message.
        field(co.belvirex.app.productdetails.R.id.emailInputField).text = "robin@"
        field(co.belvirex.app.productdetails.R.id.titleInputField).text = "Crisp linen"
        field(co.belvirex.app.productdetails.R.id.messageInputField).text = "Cool on hot days."
        write.findViewById<Button>(co.belvirex.app.productdetails.R.id.submitButton).performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(write.getString(R.string.common_error_invalid_email),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        // A valid address; the second submit must post the review.
        field(co.belvirex.app.productdetails.R.id.emailInputField).text = "robin@shop.example"
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) // past the button's double-tap guard
        write.findViewById<Button>(co.belvirex.app.productdetails.R.id.submitButton).performClick()
        fun shownMessage() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The success message appears in a dialog.
        assertEquals(write.getString(R.string.product_details_review_success_title), shownMessage())
        ShadowDialog.getLatestDialog().dismiss()
        // Dismissing the success dialog finishes the writing screen.
        idleUntil { write.isFinishing }
        assertTrue(write.isFinishing)

        var after: ProductReview? = null
        // Fetches page 1 of the reviews again through the repository, with a callback that fills
        // `after`.
        ProductReviewRepository.fetchProductReviews("1001", 1, { after = it })
        idleUntil { after != null }
        // The total is now 33, and the newest review, Robin's with the written title and score 5,
        // comes first.
        assertEquals(33, after!!.total)
        assertEquals(listOf("Robin", "Crisp linen", 5f), after!!.reviews.first().let { listOf(it.user, it.title, it.score) })
    }

    @Test
    fun descriptionOpensTheFullDescriptionWithTheProductsHtml() {
        val page = openProductPage("1001")
        // The description label must be shown before it can be clicked.
        idleUntil { page.shows(page.getString(R.string.product_details_description)) }
        // Outside the dropdown store, the same label opens a separate screen instead of unfolding
        // in place.
        page.blocks().clickText(page.getString(R.string.product_details_description))
        val intent = nextStarted()!!
        assertEquals(ProductDescriptionActivity::class.java.name, intent.component?.className)
        val description = Robolectric.buildActivity(ProductDescriptionActivity::class.java, intent).setup().get()
        val webView = description.findViewById<android.webkit.WebView>(co.belvirex.app.productdetails.R.id.descriptionWebView)
        idleUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        // The full description loads the product's HTML with a base URL, and that HTML mentions
        // linen.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("linen"))
    }

    companion object {
        /**
         * As in the other page tests, the rule wraps the whole class once.
         */
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}
