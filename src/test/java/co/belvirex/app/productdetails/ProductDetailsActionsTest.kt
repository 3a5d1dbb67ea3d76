/*
 * Drives a product page's actions end to end. openProductPage starts the splash, takes or builds
 * the main screen's intent and passes the stored settings through a transform. It then launches
 * MainActivity on a products?id= route and builds the ProductDetailsActivity it starts. The
 * transform runs after the splash and before the main screen, so the page reads the changed theme
 * options or integrations. Views are found by laying out the page's RecyclerView at 1080 by 8000
 * and walking its tree, and each tap first waits for its target and idles past the double-tap
 * guard. Results are read from started intents, the page's result intent, dialogs, the
 * repositories and the log.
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
import co.belvirex.app.R
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.settings.Settings
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import co.belvirex.app.productdetails.R as PdpR

/**
 * The product page's actions from the app's start: favourite (the wishlist sheet, one list, signed out), Buy with
 * Shop Pay, the floating cart, share, notify me for a signed-in customer and back after a push.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsActionsTest {

    /**
     * Runs a customerAccessTokenCreate mutation and stores the returned token with the email in
     * UserRepository. It then clears the wishlists WishlistRepository holds.
     */
    private fun signIn() {
        val mutation = Storefront.mutation { root ->
            root.customerAccessTokenCreate(Storefront.CustomerAccessTokenCreateInput("ada@example.com", "lovelace1815")) { payload ->
                payload.customerAccessToken { it.accessToken() }
            }
        }
        // runBlocking holds the test until the mutation has answered and the token can be stored.
        val token = runBlocking { ShopifyHelper.performMutation(mutation) }.customerAccessTokenCreate.customerAccessToken.accessToken
        UserRepository.setCustomerAccessToken(token, "ada@example.com")
        WishlistRepository.clearWishlists()
    }

    /** Starts the app (from [splash]), opens [productId] by the main screen's route, the store's settings changed by [settings]. */
    private fun openProductPage(
        productId: String,
        splash: Intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java),
        settings: (Settings) -> Settings = { it },
    ): ProductDetailsActivity {
        // The splash is built from the given intent, and the intent it starts is always consumed;
        // !! fails the test if it started none.
        Robolectric.buildActivity(SplashActivity::class.java, splash).setup()
        // The splash's own started intent becomes the main screen's intent only when the splash
        // intent carries product_id, as a push does. Otherwise a route such as products?id=1002 is
        // built.
        val main = nextStarted()!!.takeIf { splash.hasExtra("product_id") }
            ?: MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "products?id=$productId"))
        // Replaces BelvirexConfiguration.app with a copy whose settings went through the
        // transform; the default { it } leaves them unchanged.
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.let { it.copy(settings = settings(it.settings!!)) }
        // Setting up the main screen on that route starts the product page, whose intent must
        // target ProductDetailsActivity before the page is built from it.
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        val pageIntent = nextStarted()!!
        assertEquals(ProductDetailsActivity::class.java.name, pageIntent.component?.className)
        return Robolectric.buildActivity(ProductDetailsActivity::class.java, pageIntent).setup().get()
    }

    /**
     * Measured and laid out at exactly 1080 by 8000 on every read, so rows bound since the last
     * read are part of the walk.
     */
    private fun ProductDetailsActivity.blocks() = findViewById<RecyclerView>(PdpR.id.recyclerView).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
    }

    /**
     * Flattens a view and all its descendants depth-first, each parent before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    /**
     * Gives the first visible view with that id, or null while it is missing or hidden.
     */
    private fun ProductDetailsActivity.shown(id: Int): View? = blocks().all().firstOrNull { it.id == id && it.isShown }

    /** Waits for the view [id] on the page, then taps it (past the double-tap guard). */
    private fun ProductDetailsActivity.tap(id: Int) {
        // The wait comes first because views appear as the page loads. The two-second idle then
        // gets past the double-tap guard, and !! fails if the view is gone by then.
        idleUntil { shown(id) != null }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        shown(id)!!.performClick()
    }

    /**
     * Waits for a visible TextView with exactly this text, idles past the guard, then climbs from
     * it to the nearest view with click listeners. !! fails if no view on the way up has one.
     */
    private fun ProductDetailsActivity.tapText(text: String) {
        idleUntil { blocks().all().any { it is TextView && it.isShown && it.text.toString() == text } }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        var view: View? = blocks().all().first { it is TextView && it.isShown && it.text.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    /**
     * as? gives null when there is no latest dialog or it is not an AlertDialog, so callers can
     * poll it inside idleUntil.
     */
    private fun latestDialog(): AlertDialog? = ShadowDialog.getLatestDialog() as? AlertDialog

    /**
     * Replaces the whole integrations array with a single simplistic entry, so other integrations
     * are dropped. multiple = true writes "multipleWishlists":true into the JSON.
     */
    private fun wishlists(multiple: Boolean): (Settings) -> Settings = { settings ->
        settings.copy(integrations = JsonParser.parseString("""[{"name":"simplistic","enabled":true,"multipleWishlists":$multiple}]""").asJsonArray)
    }

    /**
     * Clears the held wishlists, reads the cache and returns the variant ids of list listId. !!
     * fails the test if no list has that id, and an item without a variant id gives an empty
     * string.
     */
    private fun savedList(listId: String): List<String> {
        WishlistRepository.clearWishlists()
        return runBlocking { WishlistRepository.getWishlistCache() }[listId]!!.items.map { it.variantId.orEmpty() }
    }

    @Test
    fun favouriteOpensTheWishlistSheetAndThePickedListKeepsTheItem() {
        signIn()
        // Signing in before the page opens makes the tap land on favoriteButton; when signed out
        // it goes to favoritingNotAllowed instead.
        val page = openProductPage("1002", settings = wishlists(multiple = true))
        page.tap(PdpR.id.favoriteButton)
        // The selector's RecyclerView lives in the DialogFragment's dialog, found by tag. It is
        // measured with unspecified specs and laid out at 1080 by 1920 on each call, so its rows
        // are bound before they are read.
        fun rows() = (page.supportFragmentManager.findFragmentByTag("WISHLIST_SELECTOR_DIALOG") as? DialogFragment)
            ?.dialog?.findViewById<RecyclerView>(R.id.wsdRecyclerView)?.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        // At least three rows must be bound before the Weekend row is picked by its title label.
        idleUntil { (rows()?.adapter?.itemCount ?: 0) >= 3 }
        (0 until rows()!!.adapter!!.itemCount).map { rows()!!.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.wishlistTitleLabel).text == "Weekend" }.performClick()

        // Picking a list sets the page's result intent with is_product_favorite true, and variant
        // 2011 must then be in list wl-7001-weekend.
        idleUntil { shadowOf(page).resultIntent?.getSerializableExtra("is_product_favorite") == true }
        assertEquals(true, shadowOf(page).resultIntent.getSerializableExtra("is_product_favorite"))
        assertTrue("2011" in savedList("wl-7001-weekend"))
    }

    @Test
    fun favouriteWithOneListAddsThePickedVariantToIt() {
        signIn()
        val page = openProductPage("1006", settings = wishlists(multiple = false))
        page.tap(PdpR.id.favoriteButton)
        idleUntil { shadowOf(page).resultIntent?.getSerializableExtra("is_product_favorite") == true }
        // With a single list no selector opens, so the tag lookup gives null. Variant 2051 must
        // land in the first list the cache holds.
        assertNull(page.supportFragmentManager.findFragmentByTag("WISHLIST_SELECTOR_DIALOG"))
        assertTrue("2051" in savedList(runBlocking { WishlistRepository.getWishlistCache() }.keys.first()))
    }

    @Test
    fun favouriteWhenSignedOutAsksToSignIn() {
        // A null token and email sign the customer out, so the tap goes to favoritingNotAllowed,
        // whose dialog title is common_sign_in.
        UserRepository.setCustomerAccessToken(null, null)
        val page = openProductPage("1002", settings = wishlists(multiple = true))
        page.tap(PdpR.id.favoritingNotAllowed)
        idleUntil { latestDialog()?.isShowing == true }
        assertEquals(page.getString(R.string.common_sign_in), latestDialog()!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())
    }

    @Test
    fun buyWithShopPayOpensTheWebCheckout() {
        // isShopPayEnabledPDP is switched on through the settings transform. After Black and M are
        // picked, the checkout button opens the web checkout, whose url ends with the payment
        // parameter, and the cart holds the variant whose id ends in /2011.
        val page = openProductPage("1002") { it.copy(themeOptions = it.themeOptions!!.copy(isShopPayEnabledPDP = true)) }
        page.tapText("Black")
        page.tapText("M")
        page.tap(PdpR.id.shopPayButton)
        val checkout = nextStarted()!!
        assertEquals("co.belvirex.app.checkout.modules.webcheckout.WebCheckoutActivity", checkout.component?.className)
        assertTrue(checkout.getStringExtra("url")!!.endsWith("payment=shop_pay"))
        assertTrue(CartRepository.getCartItems().any { it.variant.id.toString().endsWith("/2011") })
    }

    @Test
    fun addToCartWithTheFloatingCartOnShowsItInsteadOfOpeningTheCart() {
        // floatingCart is switched on. Adding Camel in M then shows the new count on the floating
        // button and starts no activity.
        val page = openProductPage("1002") { it.copy(themeOptions = it.themeOptions!!.copy(floatingCart = true)) }
        page.tapText("Camel")
        page.tapText("M")
        val cartCount = CartRepository.itemsCountLiveData.value ?: 0
        page.tap(PdpR.id.addToCartButton)
        val floating = page.findViewById<TextView>(PdpR.id.floatingCartButton)
        // For example, with 3 items already counted, the button must become visible with the text
        // 4.
        idleUntil { floating.visibility == View.VISIBLE && floating.text.toString() == "${cartCount + 1}" }
        assertEquals("${cartCount + 1}", floating.text.toString())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // Only the floating button's own click opens the cart activity.
        floating.performClick()
        assertEquals("co.belvirex.app.cart.modules.cart.CartActivity", nextStarted()?.component?.className)
    }

    @Test
    fun shareOffersTheProductsLink() {
        val page = openProductPage("1001")
        // The share entry is found by its string resource text. It starts a chooser whose wrapped
        // intent's EXTRA_TEXT must end with the product's path.
        page.tapText(page.getString(R.string.product_details_share))
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.endsWith("/products/linen-shirt"))
    }

    @Test
    fun notifyMeWhenSignedInSubscribesTheSoldOutVariant() {
        signIn()
        // Integrations are set to the single enabled entry in the JSON, on a signed-in page.
        // Picking Sage in L lets the notify button take the subscription.
        val page = openProductPage("1001") {
            it.copy(integrations = JsonParser.parseString("""[{"name":"klaviyo","enabled":true}]""").asJsonArray)
        }
        page.tapText("Sage")
        page.tapText("L")
        page.tap(PdpR.id.notifyWhenAvailableButton)
        idleUntil { latestDialog()?.isShowing == true }
        assertEquals(page.getString(R.string.product_details_notify_when_available_confirmation),
            latestDialog()!!.findViewById<TextView>(android.R.id.message)?.text.toString())
        // The subscription is checked through the log: some entry under the BelvirexAnalytics tag
        // must start with subscribeToBackInStock for variant 2004.
        assertTrue(ShadowLog.getLogsForTag("BelvirexAnalytics").any { it.msg.startsWith("subscribeToBackInStock {variantId=2004}") })
    }

    @Test
    fun backFromAPageOpenedByAPushGoesToTheMainScreen() {
        // The push extras reach the splash, so openProductPage uses the splash's own started
        // intent as the main screen's intent.
        val push = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .putExtra("notification_id", "push-1").putExtra("product_id", "1001")
        val page = openProductPage("1001", splash = push)
        assertEquals("1001", page.intent.getStringExtra("product_id"))
        // Back on a page opened from a push starts MainActivity and finishes the page.
        page.onBackPressedDispatcher.onBackPressed()
        val main = nextStarted()!!
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertTrue(page.isFinishing)

        // Once back, a product opened afterwards closes to the screen below it
        Robolectric.buildActivity(MainActivity::class.java, MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "products?id=1002"))).setup()
        // A page opened afterwards from the main screen's route finishes on back without starting
        // MainActivity.
        val next = Robolectric.buildActivity(ProductDetailsActivity::class.java, nextStarted()!!).setup().get()
        next.onBackPressedDispatcher.onBackPressed()
        idleUntil { next.isFinishing }
        assertNotEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
    }

    companion object {
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}
