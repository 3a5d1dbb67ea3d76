/*
 * Opens product pages through the app's own start and checks the blocks each page shows and where
 * tapping them leads. Every read goes through blocks(), which measures and lays out the page's
 * RecyclerView at a fixed 1080 by 12000. all() flattens the view tree and shown() keeps the
 * visible views, so checks reach rows far down the page. Taps idle the main looper past a
 * double-tap guard and climb to the nearest view with click listeners. When a tap leaves the page,
 * the next started intent is inspected and, where needed, built into a new page. The last test
 * builds PDPBlocksRepository directly from a small configuration, without any screen.
 */
package co.belvirex.app.productdetails

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.productdetails.modules.installmentpayment.InstallmentPaymentDialogFragment
import co.belvirex.app.productdetails.utils.repositories.blocks.PDPBlocksRepository
import co.belvirex.app.productdetails.utils.viewHolders.ImageCarouselAdapter
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.settings.App
import co.belvirex.commondomain.settings.Settings
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The product page's other blocks from the app's start (the `products?id=` route): the demo store's blocks tagged
 * `lookbook`, `dress` and `drop` show on the Wrap Dress (1007) and its Plus sister (1008) of the Shopify stand-in;
 * the Canvas Tote (1003) has a Recharge subscription offer; the crew socks (1201-1210) are one style in ten colours.
 */
@RunWith(RobolectricTestRunner::class)
class ProductBlocksTest {

    /**
     * Measures and lays out again on every call, at exactly 1080 by 12000, so rows added since the
     * last call are bound before the tree is read. The tall height lets rows far down the page
     * count as shown.
     */
    private fun ProductDetailsActivity.blocks() = findViewById<RecyclerView>(co.belvirex.app.productdetails.R.id.recyclerView).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 12000)
    }

    /**
     * Depth-first, each view before its children and including the view itself; a view that is not
     * a group gives a one-element list.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    /**
     * isShown also needs every ancestor to be visible and attached, so views inside hidden blocks
     * are left out.
     */
    private fun ProductDetailsActivity.shown(): List<View> = blocks().all().filter { it.isShown }

    /**
     * Whole-text equality only; partial matches use shown() with contains, as in the installment
     * checks.
     */
    private fun ProductDetailsActivity.shows(text: String): Boolean = shown().any { it is TextView && it.text.toString() == text }

    private fun ProductDetailsActivity.tap(find: (View) -> Boolean) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the buttons' double-tap guard
        // first() throws when no shown view matches, failing the test. Otherwise the climb stops
        // at the view itself or the first ancestor with click listeners, and !! fails if none has
        // one.
        var view: View? = shown().first(find)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    private fun ProductDetailsActivity.tapText(text: String) = tap { it is TextView && it.text.toString() == text }

    private fun ProductDetailsActivity.tapId(id: Int) = tap { it.id == id }

    /**
     * Consumes the next started intent and requires it to be the web view screen carrying exactly
     * this url extra.
     */
    private fun opensWebView(url: String) {
        val intent = nextStarted()!!
        assertEquals("co.belvirex.app.modules.webview.WebViewActivity", intent.component?.className)
        assertEquals(url, intent.getStringExtra("url"))
    }

    @Test
    fun installmentLinkAndBannersShowAndTheInstallmentLineOpensItsDialog() {
        val page = openProductPage("1007")
        // The installment line appears only after the page loads, so the wait looks for its fixed
        // wording before the exact text is checked.
        idleUntil { page.shown().any { it is TextView && it.text.contains("interest-free payments of") } }
        // The currency sign is optional in the pattern: both "or 4 interest-free payments of
        // $20.00" and the same text with "20.00" alone match, while any other amount does not.
        assertTrue(page.shown().any { it is TextView && it.text.toString().matches(Regex("or 4 interest-free payments of \\$?20\\.00")) })
        assertTrue(page.shown().any { it.contentDescription == "Wrap Dress" && it.id == co.belvirex.app.productdetails.R.id.imageView })
        assertTrue(page.shown().any { it.contentDescription == "Video: Wrap Dress" })

        page.tapId(co.belvirex.app.productdetails.R.id.installmentPaymentText)
        // The dialog fragment is found by its TAG, and the wait is for its Dialog to be showing,
        // since its view is read next.
        idleUntil { (page.supportFragmentManager.findFragmentByTag(InstallmentPaymentDialogFragment.TAG) as? DialogFragment)?.dialog?.isShowing == true }
        val dialog = page.supportFragmentManager.findFragmentByTag(InstallmentPaymentDialogFragment.TAG) as DialogFragment
        assertTrue(dialog.requireView().all().any { it is TextView && it.text.contains("interest-free payments of") })
        dialog.dismiss()

        // The size guide label sits inside a clickable block, and its tap must open the web view
        // on the size-guide page.
        page.tapText("Size guide")
        opensWebView("https://shop.example/pages/size-guide")
    }

    @Test
    fun plusSisterProductOpensThePlusDressWhichCountsDownToItsDrop() {
        val page = openProductPage("1007")
        // The sister link is labelled Plus, and its tap starts a page by product_handle rather
        // than by id.
        idleUntil { page.shows("Plus") }
        page.tapText("Plus")
        val intent = nextStarted()!!
        assertEquals("wrap-dress-plus", intent.getStringExtra("product_handle"))

        // The Plus page is built from that intent. Before its drop it shows the countdown heading,
        // its own title and a Misses entry.
        val plus = Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).setup().get()
        idleUntil { plus.shows("Plus sizes drop in") }
        assertTrue(plus.shows("Wrap Dress Plus"))
        assertTrue(plus.shows("Misses"))
        // Until the drop there is nothing to pick or buy
        assertFalse(plus.shown().any { it.id == co.belvirex.app.productdetails.R.id.addToCartButton })
    }

    @Test
    fun aSocksColoursAreTheOtherSocksOfItsStyleAndAColourOpensThatSock() {
        // The demo theme's relatedProductsConfig names the metafield whose search query (tag:sock) finds the style's socks
        val page = openProductPage("1201")
        // Each colour is another sock of the style, shown by its title. The grey sock's page must
        // then show its own price, $10.00.
        idleUntil { page.shows("Crew Sock Grey") }
        page.tapText("Crew Sock Grey")
        val intent = nextStarted()!!
        assertEquals(ProductDetailsActivity::class.java.name, intent.component?.className)

        val grey = Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).setup().get()
        idleUntil { grey.shows("$10.00") }
        assertTrue(grey.shows("$10.00"))
    }

    @Test
    fun productVideoVideoBannerAndSwipedGalleryImageOpenInTheWebView() {
        val page = openProductPage("1007")
        // The first web view opened is the product's video from its background view; the next is
        // the video banner's file, found by its content description.
        idleUntil { page.shown().any { it.id == co.belvirex.app.productdetails.R.id.productVideoBackground } }
        page.tapId(co.belvirex.app.productdetails.R.id.productVideoBackground)
        opensWebView("https://www.youtube.com/watch?v=wrapdress01")

        page.tap { it.contentDescription == "Video: Wrap Dress" }
        opensWebView("https://cdn.belvirex.example/videos/wrap-dress.mp4")

        // The gallery is the shown RecyclerView whose adapter is an ImageCarouselAdapter.
        // Scrolling by its own width moves one image, so after idling, its first child is the
        // image at adapter position 1, and tapping it opens that image.
        val gallery = page.shown().filterIsInstance<RecyclerView>().first { it.adapter is ImageCarouselAdapter }
        gallery.scrollBy(gallery.width, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val shownImage = gallery.getChildAt(0)
        assertEquals(1, gallery.getChildAdapterPosition(shownImage))
        shownImage.performClick()
        opensWebView("https://cdn.belvirex.example/products/wrap-dress-rust.jpg")
    }

    @Test
    fun subscriptionProductAsksForThePurchaseOptionAndAddsTheSubscriptionToTheCart() {
        val page = openProductPage("1003")
        // The add-to-cart button appears once the page has loaded, and the subscription heading is
        // checked before the tap.
        idleUntil { page.shown().any { it.id == co.belvirex.app.productdetails.R.id.addToCartButton } }
        assertTrue(page.shows("Become a subscriber"))
        // The count is read before adding because the cart need not start empty; the check is for
        // exactly one more line.
        val cartCount = CartRepository.itemsCountLiveData.value ?: 0
        page.tapId(co.belvirex.app.productdetails.R.id.addToCartButton)
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(4, options.count) // one-time, every 1, 2 or 3 months
        // The four options are one-time, then every 1, 2 or 3 months, so position 2 is every 2
        // months and the added item's selectedIntervalFrequency is 2.
        shadowOf(options).performItemClick(2)
        idleUntil { (CartRepository.itemsCountLiveData.value ?: 0) == cartCount + 1 }
        // The newest cart line is the last item, and the cast fails the test unless its
        // subscriptionProduct is a LegacyRechargeProduct.
        val subscription = CartRepository.getCartItems().last().subscriptionProduct as LegacyRechargeProduct
        assertTrue(subscription.isSubscription)
        assertEquals("2", subscription.selectedIntervalFrequency)
    }

    @Test
    fun relatedRecentlyViewedAndUgcStripsShowAndARelatedProductOpensItsPage() {
        // The shirt is opened first so that it can appear on the dress's page as already viewed,
        // next to the related Silk Scarf and the UGC strip.
        val shirt = openProductPage("1001")
        idleUntil { shirt.shows("Linen Shirt") }
        val page = openProductPage("1007")
        idleUntil { page.shows("Silk Scarf") && page.shows("Linen Shirt") && page.shows("As worn by you") }
        assertTrue(page.shows("Complete the look"))

        // The UGC strip's "view all" opens the product's photos
        val ugc = page.shown().first { it.parent is RecyclerView && it.all().any { v -> v is TextView && v.text.toString() == "As worn by you" } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the double-tap guard
        // The strip is the child of a RecyclerView whose subtree holds the title As worn by you.
        // Its viewAllTextView opens UGCActivity for product 1007.
        ugc.findViewById<View>(co.belvirex.app.productdetails.R.id.viewAllTextView).performClick()
        val photos = nextStarted()!!
        assertEquals("co.belvirex.app.ugc.ui.UGCActivity", photos.component?.className)
        assertEquals("1007", photos.getStringExtra("product_id"))

        // A related product opens a full product page of its own, which is built and must show the
        // scarf's title.
        page.tapText("Silk Scarf")
        val intent = nextStarted()!!
        assertEquals(ProductDetailsActivity::class.java.name, intent.component?.className)
        val scarf = Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).setup().get()
        idleUntil { scarf.shows("Silk Scarf") }
        assertTrue(scarf.shows("Silk Scarf"))
    }

    @Test
    fun aRelatedProductsBlockWithoutAGridSettingStillLoadsThePagesBlocks() {
        // isGridLayout is null in the only block, and the check is that the block is still
        // returned: one block from a one-element array.
        val pdpBlocks = JsonParser.parseString("""[{"type":"related-products","title":"More","isGridLayout":null}]""").asJsonArray
        // The repository takes an object implementing BelvirexConfigurationInterface whose app
        // carries only pdpBlocks in its settings, so no launch is needed.
        val repository = PDPBlocksRepository(object : BelvirexConfigurationInterface {
            override val app = App(settings = Settings(pdpBlocks = pdpBlocks))
        })
        assertEquals(1, repository.getPDPBlocks().size)
    }

    companion object {
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}
