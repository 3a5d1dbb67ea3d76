/*
 * Exercises the cart screens under Robolectric. Tests seed CartRepository and CheckoutRepository
 * through cartWith, run the splash for its startup work, and open either CartActivity or
 * MainActivity's cart route. They then drive the views directly: clicking, laying out
 * RecyclerViews so their rows exist, reading dialogs through ShadowDialog, and calling fragment,
 * view-model and swipe-helper members where no click target is reachable. Checks read both the
 * rendered text and the repositories. Some tests replace BelvirexConfiguration.app to turn on
 * checkout options or integrations, and signIn obtains a customer token through a Storefront
 * mutation instead of through the UI. Asynchronous results are awaited by polling with idleUntil.
 */
package co.belvirex.app.cart

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.cart.modules.addfavoritetocart.AddFavoriteToCartActivity
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.app.cart.modules.giftwithpurchase.GiftWithPurchaseDialog
import co.belvirex.app.cart.modules.quickaddfavoritetocart.QuickAddFavoriteToCartDialog
import co.belvirex.app.cart.modules.quickupdatecartitem.QuickUpdateCartItemDialogFragment
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.cart.modules.cart.CartViewModel
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity
import co.belvirex.app.checkout.modules.checkout.CheckoutActivity
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository.CheckoutOption
import co.belvirex.app.loyalty.modules.myrewardsdialog.MyRewardsDialogFragment
import co.belvirex.app.utils.customviews.RewardsBalanceActionView
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.settings.App
import co.belvirex.commondomain.settings.Settings
import co.belvirex.commonui.helpers.CustomBlockWebViewItem
import co.belvirex.commonui.helpers.SwipeHelper
import com.google.gson.JsonParser
import com.belvirex.tracker.events.CartViewSource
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The cart, opened from the app's start (title bar cart icon, `cart` route) with the stand-ins' data. */
@RunWith(RobolectricTestRunner::class)
class CartTest {

    /**
     * Each round advances the paused looper clock by 100 ms, runs whatever falls due, and sleeps
     * 50 ms of real time for other threads. After 300 rounds it returns without failing, leaving
     * the following assertion to report the timeout.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(50)
        }
    }

    /** Launches the app from its splash (app config, shop, cart) and returns the main screen's intent. */
    private fun startApp(): Intent {
        // setup() takes the splash through create, start and resume, and the splash then loads the
        // app configuration, the shop and the cart before it starts the main screen.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var mainIntent: Intent? = null
        idleUntil { shadowOf(splash.application).nextStartedActivity?.also { mainIntent = it } != null }
        // Many callers ignore the returned intent and call this only for the splash's loading; the
        // !! throws if the splash started nothing in time.
        return mainIntent!!
    }

    /**
     * Seeds the cart with (variant id, count) pairs and rebuilds the checkout from it. For
     * example, ("2001" to 2, "2021" to 1) gives two cart lines with counts 2 and 1, and a checkout
     * holding the same lines.
     */
    private fun cartWith(vararg lines: Pair<String, Int>) = runBlocking {
        val variants = ShopifyVariantsDataSource.findVariantsById(lines.map { it.first })
        CartRepository.setItems(lines.map { (id, count) ->
            val variant = variants.single { it.id.toString().endsWith("/$id") }
            CartItem(product = variant.product!!, variant = variant, count = count)
        })
        // The checkout is cleared first, so lines from an earlier seeding are not carried into the
        // update.
        CheckoutRepository.clear()
        CheckoutRepository.updateCheckoutItems(CartRepository.getCartItems())
    }

    /**
     * Every call measures the list with unspecified sizes and lays it out at 1080 by 1920. This
     * binds view holders, so findViewHolderForAdapterPosition returns rows instead of null.
     */
    private fun View.rows(): RecyclerView = findViewById<RecyclerView>(R.id.recyclerView).also {
        it.measure(0, 0)
        it.layout(0, 0, 1080, 1920)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The screen only works once the splash has loaded the shop, so startApp runs before
     * CartActivity is built.
     */
    private fun openCart(): CartActivity {
        startApp()
        val intent = CartNavigator.getCartActivityIntent(RuntimeEnvironment.getApplication().packageName)
            .putExtra("Cart View Source", CartViewSource.icon)
        return Robolectric.buildActivity(CartActivity::class.java, intent).setup().get()
    }

    @Test
    fun cartIconShowsItemsCountSubtotalAndChangesQuantities() {
        cartWith("2001" to 2, "2021" to 1)
        val root = openCart().window.decorView
        // "3 items" is the sum of the counts 2 and 1, not the number of lines.
        idleUntil { root.rows().adapter?.itemCount == 2 && root.text(R.id.itemsCount) == "3 items" }

        assertEquals("3 items", root.text(R.id.itemsCount))
        // The subtotal is passed as the failure message, so a failing check shows the text that
        // was actually rendered.
        assertTrue(root.text(R.id.subtotal), root.text(R.id.subtotal).contains("121.00"))

        // + on the shirt's row adds one, - takes one off again.
        root.rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.addItemCount).performClick()
        idleUntil { root.text(R.id.itemsCount) == "4 items" }
        // One more shirt raises the subtotal from 121.00 to 169.00, so a shirt costs 48. Two
        // shirts make 96, and the other line makes up the remaining 25.
        assertTrue(root.text(R.id.subtotal), root.text(R.id.subtotal).contains("169.00"))
        root.rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.decreaseItemCount).performClick()
        idleUntil { root.text(R.id.itemsCount) == "3 items" }
        // The counts go back to their seeded values, and the line order is unchanged.
        assertEquals(listOf(2, 1), CartRepository.getCartItems().map { it.count })
    }

    @Test
    fun aQuantityPastTheStockIsRefusedNotSilentlyCapped() {
        startApp()
        cartWith("2002" to 1)
        // Lets the seeded cart settle on the main looper before the update below is tried.
        shadowOf(Looper.getMainLooper()).idle()
        val pastTheStock = CartRepository.getCartItems().map { it.copy(count = 5) }
        // Asking for five of this variant must make the checkout update throw UserException rather
        // than quietly lower the quantity.
        assertThrows(UserException::class.java) { runBlocking { CheckoutRepository.updateCheckoutItems(pastTheStock) } }
    }

    @Test
    fun cartRouteAppliesRemovesAndPendingDiscountCodes() {
        cartWith("2001" to 2, "2021" to 1)
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "cart"))
        startApp()
        // The controller is kept so the activity can be paused and resumed later, which runs the
        // pending-code step.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = controller.get()
        // The route loads asynchronously, so the test waits until the cart fragment is current and
        // shows both seeded lines.
        idleUntil { main.currentFragment is CartFragment && main.currentFragment?.view?.rows()?.adapter?.itemCount == 2 }
        val fragment = main.currentFragment as CartFragment
        val root = fragment.requireView()

        // The discount button asks for a code; the checkout applies it and the cart shows it and the payment due.
        root.findViewById<View>(R.id.discountCode).performClick()
        // The latest dialog is the discount prompt that the click just opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(co.belvirex.commonui.R.id.input)!!.setText("WELCOME10")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { root.text(R.id.discountCode) == "WELCOME10" }
        // The code must be applied on the checkout, not only shown on the button.
        assertEquals(listOf("WELCOME10"), CheckoutRepository.getCheckout()!!.applicableDiscountCodes)
        // The payment-due row is shown once a discount has been applied.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.paymentDue).visibility)

        // A code the store does not have is refused with the cart's discount error, and not listed beside it.
        root.findViewById<View>(R.id.discountCode).performClick()
        val unknown = ShadowDialog.getLatestDialog() as AlertDialog
        unknown.findViewById<EditText>(co.belvirex.commonui.R.id.input)!!.setText("NOPE99")
        unknown.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Reads the message of the most recent AlertDialog, or null when the latest dialog is not
        // an AlertDialog or has no message view.
        fun refusal() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        idleUntil { refusal() == fragment.getString(R.string.cart_update_error_discount) }
        assertEquals(fragment.getString(R.string.cart_update_error_discount), refusal())
        // A refused code leaves the earlier code as the only one applied.
        assertEquals(listOf("WELCOME10"), CheckoutRepository.getCheckout()!!.applicableDiscountCodes)
        assertEquals("WELCOME10", root.text(R.id.discountCode))

        // Its pill removes it.
        fragment.onInlineSelectorPillClicked("WELCOME10", 0)
        idleUntil { CheckoutRepository.getCheckout()!!.applicableDiscountCodes.isEmpty() && root.text(R.id.discountCode) != "WELCOME10" }
        // With no code applied, the button goes back to its prompt text.
        assertEquals("Apply discount code", root.text(R.id.discountCode))

        // A code from a deep link waits until the cart shows again.
        runBlocking { BelvirexBaseApplication.instance.repositoryComponent.pendingDiscountsRepository.add("SAVE20") }
        // Pausing and resuming makes the cart show again, which is when pending codes are applied.
        controller.pause().resume()
        val pending = BelvirexBaseApplication.instance.repositoryComponent.pendingDiscountsRepository
        // The code must be applied and also removed from the pending list, so it is applied only
        // once.
        idleUntil { CheckoutRepository.getCheckout()!!.applicableDiscountCodes == listOf("SAVE20") && runBlocking { pending.get() }.isEmpty() }
        assertEquals(listOf("SAVE20"), CheckoutRepository.getCheckout()!!.applicableDiscountCodes)
        assertTrue(runBlocking { pending.get() }.isEmpty())
    }

    @Test
    fun checkoutOpensTheCheckoutAndAnEmptiedCartContinuesShopping() {
        cartWith("2021" to 1)
        val cart = openCart()
        val root = cart.window.decorView
        idleUntil { root.rows().adapter?.itemCount == 1 }

        root.findViewById<View>(R.id.checkoutButton).performClick()
        var started: Intent? = null
        // Checkout is started for a result, so it appears in the shadow's started-for-result
        // queue, not in nextStartedActivity.
        idleUntil { shadowOf(cart).nextStartedActivityForResult?.intent?.also { started = it } != null }
        // The web checkout's payment type: the checkout screen takes the address, then continues to the store's page.
        assertEquals("co.belvirex.app.checkout.modules.checkout.CheckoutActivity", started!!.component!!.className)
        assertEquals(PaymentType.WEB_CHECKOUT, started!!.getSerializableExtra("paymentType"))

        // The swipe's remove button empties the cart; its "continue shopping" closes the cart.
        val fragment = cart.supportFragmentManager.findFragmentById(R.id.container)!!
        // The fragment-scoped ViewModelProvider hands back the cart's view model, and removing
        // position 0 does what the swipe's remove button does.
        ViewModelProvider(fragment)[CartViewModel::class.java].removeCartItemClicked(0)
        // Once the cart is empty, row 0 is the empty-cart row holding the continue button.
        idleUntil { CartRepository.getCartItems().isEmpty() && root.rows().findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.continueButton) != null }
        root.rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.continueButton).performClick()
        // Continue shopping finishes the cart activity rather than starting another screen.
        idleUntil { cart.isFinishing }
        assertTrue(cart.isFinishing)
    }

    @Test
    fun aStoreOfferingTwoWaysToPayAsksWhichAndForSignInBeforeItsCheckout() {
        cartWith("2021" to 1)
        val cart = openCart()
        // The store offers its web checkout and the app's card checkout, to signed-in shoppers only
        BelvirexConfiguration.app = BelvirexConfiguration.app!!.run {
            copy(settings = settings!!.copy(themeOptions = settings!!.themeOptions!!.copy(checkoutSignInRequired = true,
                checkoutOptions = listOf(CheckoutOption(PaymentType.WEB_CHECKOUT), CheckoutOption(PaymentType.NATIVE_CREDIT_CARD)))))
        }
        val root = cart.window.decorView
        idleUntil { root.rows().adapter?.itemCount == 1 }
        root.findViewById<View>(R.id.checkoutButton).performClick()
        var options: AlertDialog? = null
        // Polls until the latest dialog is a showing AlertDialog, which is the list of payment
        // options.
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.also { options = it } != null }
        assertEquals(2, options!!.listView.adapter.count)
        // Item 1 is the second option in the configured list, the native card checkout.
        shadowOf(options!!.listView).performItemClick(1)

        // A guest signs in first; the sign-in screen hands the payment type back and the card checkout opens
        var signInScreen: Intent? = null
        // A guest choosing the card checkout is first sent to the sign-in screen, started for a
        // result.
        idleUntil { shadowOf(cart).nextStartedActivityForResult?.intent?.also { signInScreen = it } != null }
        assertEquals(UserAuthenticationActivity::class.java.name, signInScreen!!.component!!.className)
        // Signs in through the repository while the sign-in screen is never actually run.
        signIn()
        // The request intent is passed back as the result data, because it carries the payment
        // type that the cart needs to continue.
        shadowOf(cart).receiveResult(signInScreen, Activity.RESULT_OK, signInScreen)
        var started: Intent? = null
        idleUntil { shadowOf(cart).nextStartedActivityForResult?.intent?.also { started = it } != null }
        assertEquals(CheckoutActivity::class.java.name, started!!.component!!.className)
        // The checkout opens with the payment type chosen in the dialog, not the first one
        // offered.
        assertEquals(PaymentType.NATIVE_CREDIT_CARD, started!!.getSerializableExtra("paymentType"))
    }

    @Test
    fun orderProtectionSwitchAddsRoutesLineFromTheQuote() {
        cartWith("2001" to 2, "2021" to 1)
        startApp()
        // The store's settings enable Route with its Shopify product.
        BelvirexConfiguration.app = App(
            settings = Settings(
                integrations = JsonParser.parseString(
                    """[{"name":"route","enabled":true,"productId":"1090","iconUrl":"https://cdn.belvirex.example/route/icon.png"}]"""
                ).asJsonArray
            )
        )
        val intent = CartNavigator.getCartActivityIntent(RuntimeEnvironment.getApplication().packageName)
        // No "Cart View Source" extra is added here, unlike in openCart.
        val cart = Robolectric.buildActivity(CartActivity::class.java, intent).setup().get()
        val root = cart.window.decorView
        // Three rows: the protection row at position 0 followed by the two seeded lines.
        idleUntil { root.rows().adapter?.itemCount == 3 }
        val switch = root.rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.isRouteProtectionActive)
        // Protection starts switched off.
        assertEquals(false, switch.isChecked)

        // On: the quote for the $121 subtotal (2% is $2.42) takes Route's closest variant, $2.45, as the cart's last line.
        switch.performClick()
        // Switching on adds the protection line as the fourth row.
        idleUntil { root.rows().adapter?.itemCount == 4 }
        val route = CartRepository.getCartItems().single { it.isRouteProtection }
        assertEquals("2.45", route.variant.price.amount)
        // Position 3 is the new last row, so the protection line's price is shown as it is stored.
        assertTrue(root.rows().findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.tvPrice).text.contains("2.45"))

        // Learn more opens Route's dialog.
        root.rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvLearnMore).performClick()
        // The dialog is added to the cart fragment's child fragment manager, not the activity's,
        // and is found there by its tag.
        idleUntil { cart.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.findFragmentByTag("LearnMoreDialogFragment") != null }
        assertTrue(cart.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.findFragmentByTag("LearnMoreDialogFragment") != null)
    }

    private fun signIn() {
        // Builds a Storefront mutation that creates a customer access token from an email and
        // password and asks only for the token in the response.
        val mutation = Storefront.mutation { root ->
            root.customerAccessTokenCreate(Storefront.CustomerAccessTokenCreateInput("ada@example.com", "lovelace1815")) { payload ->
                payload.customerAccessToken { it.accessToken() }
            }
        }
        // Both the call and the field chain throw if the mutation fails or returns no token.
        val token = runBlocking { ShopifyHelper.performMutation(mutation) }.customerAccessTokenCreate.customerAccessToken.accessToken
        // Stores the token in UserRepository, so screens opened afterwards treat the shopper as
        // signed in.
        UserRepository.setCustomerAccessToken(token, "ada@example.com")
        // Clears the wishlists held in WishlistRepository, so later reads are not based on lists
        // from before the token was set.
        WishlistRepository.clearWishlists()
    }

    @Test
    fun addFavouritesPicksAVariantOfTheWishlistsItemsIntoTheCart() {
        cartWith("2001" to 1)
        startApp()
        signIn()
        val intent = CartNavigator.getCartActivityIntent(RuntimeEnvironment.getApplication().packageName)
        val cart = Robolectric.buildActivity(CartActivity::class.java, intent).setup().get()
        val root = cart.window.decorView
        // The favourites footer only becomes visible once the signed-in customer's wishlists have
        // loaded.
        idleUntil { root.findViewById<View>(R.id.addItemsFromFavLayout).visibility == View.VISIBLE }
        // Four favourites in total across the customer's lists.
        assertEquals("4 items", root.text(R.id.favoritesNumberTextView))

        // The footer opens the favourites of the customer's lists, page by page.
        root.findViewById<View>(R.id.addItemsFromFavLayout).performClick()
        // The footer click starts the favourites screen, which is built here from the intent the
        // cart recorded.
        val favourites = Robolectric.buildActivity(AddFavoriteToCartActivity::class.java, shadowOf(cart).nextStartedActivity).setup().get()
        val grid = favourites.window.decorView
        idleUntil { grid.rows().adapter?.itemCount == 4 }

        // A favourite opens the variant picker; its choice ticks the favourite and offers the add button.
        grid.rows().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        var picker: QuickAddFavoriteToCartDialog? = null
        // Polls the favourites activity's fragments until the picker exists and its view has been
        // created.
        idleUntil { favourites.supportFragmentManager.fragments.filterIsInstance<QuickAddFavoriteToCartDialog>().firstOrNull()?.also { picker = it }?.view != null }
        // Done confirms the picker's preselected variant, which ticks the favourite.
        picker!!.requireView().findViewById<View>(co.belvirex.app.R.id.baseDoneButton).performClick()
        // The add button's layout appears once at least one favourite is ticked.
        idleUntil { grid.findViewById<View>(R.id.addToCartLayout).visibility == View.VISIBLE }

        grid.findViewById<View>(R.id.addToCartButton).performClick()
        // Adding finishes the favourites screen and leaves two cart lines.
        idleUntil { favourites.isFinishing && CartRepository.getCartItems().size == 2 }
        // The new line comes after the line that was already in the cart.
        assertEquals(listOf("2001", "2021"), CartRepository.getCartItems().map { RawIdHelper.rawId(it.variant) })
    }

    /** The button a swipe uncovers on the cart's first row (the cart fragment's `SwipeHelper`). */
    private fun cartSwipeButton(cart: CartActivity): SwipeHelper? =
        CartFragment::class.java.getDeclaredField("swipeHelper").apply { isAccessible = true }
            .get(cart.supportFragmentManager.findFragmentById(R.id.container)) as SwipeHelper?

    @Test
    fun aSignedInCustomersSwipeMovesAnItemToAFavouritesListAndBackOut() {
        cartWith("2011" to 1)
        signIn()
        val cart = openCart()
        val root = cart.window.decorView
        // The swipe helper field is set only after the fragment's view is ready, so the test also
        // waits for it to be non-null before calling it.
        idleUntil { root.rows().adapter?.itemCount == 1 && root.findViewById<View>(R.id.addItemsFromFavLayout).visibility == View.VISIBLE && cartSwipeButton(cart) != null }
        // Clears the held lists, reads the wishlist cache again, and returns the variant ids on
        // the weekend list. The !! throws if that list is missing.
        fun weekend() = WishlistRepository.clearWishlists().let { runBlocking { WishlistRepository.getWishlistCache() }["wl-7001-weekend"]!!.items.map { it.variantId } }

        // The swipe's button asks for the list (the store has several): the coat goes onto Weekend
        cartSwipeButton(cart)!!.onSwipeButtonClicked(0)
        // Finds the list-selector dialog by its fragment tag and lays out its list, so rows can be
        // read; it returns null until the dialog has been shown.
        fun lists() = (cart.supportFragmentManager.findFragmentByTag("WISHLIST_SELECTOR_DIALOG") as? DialogFragment)
            ?.dialog?.findViewById<RecyclerView>(co.belvirex.app.R.id.wsdRecyclerView)?.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        // The selector is expected to offer at least three lists before one is chosen by its
        // title.
        idleUntil { (lists()?.adapter?.itemCount ?: 0) >= 3 }
        (0 until lists()!!.adapter!!.itemCount).map { lists()!!.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(co.belvirex.app.R.id.wishlistTitleLabel).text == "Weekend" }.performClick()
        // The cart line being marked favourited shows that the move finished.
        idleUntil { CartRepository.getCartItems().single().favorited }
        assertTrue("2011" in weekend())

        // Swiped again, the favourite comes off its one list
        cartSwipeButton(cart)!!.onSwipeButtonClicked(0)
        // The variant must be gone from all favourite ids, not only unmarked in the cart.
        idleUntil { !CartRepository.getCartItems().single().favorited && "2011" !in WishlistRepository.getAllFavoriteVariantIds() }
        assertTrue("2011" !in weekend())
    }

    /**
     * A lazy depth-first walk of the view and its descendants, parent before children; each call
     * starts a fresh walk from the current tree.
     */
    private fun views(root: View): Sequence<View> =
        sequenceOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())

    @Test
    fun giftBannerPicksAnUnlockedGiftAndItsVariant() {
        cartWith("2001" to 2)
        val cart = openCart()
        val root = cart.window.decorView
        // The banner appears only when the store has gifts for the cart.
        idleUntil { root.findViewById<View>(R.id.giftWithPurchaseBanner).visibility == View.VISIBLE }

        // The banner opens the store's gifts: the tee unlocks at $50 (the cart holds $96), the sneaker at $500.
        root.findViewById<View>(R.id.giftWithPurchaseBanner).performClick()
        // The gift dialog lives in the cart fragment's child fragment manager.
        val fragment = cart.supportFragmentManager.findFragmentById(R.id.container)!!
        var dialog: GiftWithPurchaseDialog? = null
        // Reads the dialog's list and lays it out, so its rows exist; it returns null until the
        // dialog's view has been created.
        fun gifts() = dialog?.view?.findViewById<RecyclerView>(R.id.giftWithPurchaseProducts)?.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        idleUntil { fragment.childFragmentManager.fragments.filterIsInstance<GiftWithPurchaseDialog>().firstOrNull()?.also { dialog = it } != null && gifts()?.adapter?.itemCount == 2 }
        val view = dialog!!.requireView()
        // The title names the lowest threshold the cart has reached.
        assertTrue(view.text(R.id.giftWithPurchaseTitle), view.text(R.id.giftWithPurchaseTitle).contains("50.00"))
        // Position 1 is the sneaker, still locked at this subtotal.
        gifts()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Selecting a locked gift must leave the add button disabled.
        assertEquals(false, view.findViewById<View>(R.id.giftProductAddToCart).isEnabled)

        // The tee, in white.
        gifts()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tee's variant options appear only after the tee is selected.
        idleUntil { views(view).any { (it as? TextView)?.text == "White" } }
        // Walks up from the "White" label to the view whose parent is the RecyclerView, which is
        // the option's row, and clicks that row.
        generateSequence(views(view).first { (it as? TextView)?.text == "White" }) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        // The add button is enabled once an unlocked gift and its variant are chosen.
        idleUntil { view.findViewById<View>(R.id.giftProductAddToCart).isEnabled }
        view.findViewById<View>(R.id.giftProductAddToCart).performClick()
        // The gift is added as a free-gift line, next to the seeded shirts line.
        idleUntil { CartRepository.getCartItems().any { it.isFreeGift } && root.rows().adapter?.itemCount == 2 }
        // The free line uses the white tee's variant.
        assertEquals("2043", RawIdHelper.rawId(CartRepository.getCartItems().single { it.isFreeGift }.variant))
    }

    @Test
    fun cartPagesHeaderBlockAddsToTheCartAndAppliesADiscount() {
        cartWith("2021" to 1)
        val cart = openCart()
        val root = cart.window.decorView
        var webView: WebView? = null
        // The header block's WebView is added to the top custom block layout only after the
        // block's data loads.
        idleUntil { root.findViewById<ViewGroup>(R.id.cartTopCustomBlockLayout).findViewById<WebView>(CustomBlockWebViewItem.WEB_VIEW_ID)?.also { webView = it } != null }
        // The block loads its bundled page from the local custom-blocks path for its name and
        // version.
        assertEquals("http://localhost/custom-blocks/cb-cart-upsell/1.0.0/index.html", shadowOf(webView).lastLoadedUrl)

        // The block's bridge adds a line to the cart and applies a discount code to the checkout.
        val bridge = shadowOf(webView).getJavascriptInterface("CustomBlockJavascriptInterface")
        // Calls the bridge's postMessage(String) through reflection, passing the same JSON
        // envelope the page would send.
        fun post(message: String) = bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, message)
        // A cart/add action with one line item, given as a full variant id with quantity 1.
        post("""{"id":"1","type":"action","name":"cart/add","data":{"lineItems":[{"variantId":"gid://shopify/ProductVariant/2041","quantity":1}]}}""")
        idleUntil { root.rows().adapter?.itemCount == 2 }
        // The block's line is added after the seeded line.
        assertEquals(listOf("2021", "2041"), CartRepository.getCartItems().map { RawIdHelper.rawId(it.variant) })
        post("""{"id":"2","type":"action","name":"discount/apply","data":{"discountCode":"WELCOME10"}}""")
        // The discount/apply action applies the code to the checkout, as the cart's own button
        // does.
        idleUntil { CheckoutRepository.getCheckout()?.applicableDiscountCodes == listOf("WELCOME10") }
        assertEquals(listOf("WELCOME10"), CheckoutRepository.getCheckout()!!.applicableDiscountCodes)
    }

    @Test
    fun aSignedInCustomersLoyaltyBalanceInTheTitleBarOpensTheirRewards() {
        cartWith("2021" to 1)
        signIn()
        val cart = openCart()
        val root = cart.window.decorView
        // The demo store enables Smile: the customer's points show in the title bar
        fun balance() = views(root).filterIsInstance<RewardsBalanceActionView>().firstOrNull()
        // The balance view is shown only for a signed-in customer, and its points text is filled
        // in after the loyalty data loads.
        idleUntil { balance()?.isShown == true && balance()!!.findViewById<TextView>(co.belvirex.app.R.id.balanceTextView).text == "1250" }
        assertEquals("1250", balance()!!.findViewById<TextView>(co.belvirex.app.R.id.balanceTextView).text.toString())

        // Its tap opens the rewards dialog with the rewards the points buy
        val fragment = cart.supportFragmentManager.findFragmentById(R.id.container)!!
        // Tapping the balance opens the rewards dialog from the cart fragment.
        balance()!!.performClick()
        fun dialog() = fragment.childFragmentManager.findFragmentByTag("dialog_fragment_choose_reward") as? MyRewardsDialogFragment
        fun rewards() = dialog()?.view?.findViewById<RecyclerView>(co.belvirex.app.R.id.purchasableRewardsRecyclerView)?.adapter?.itemCount
        // Two purchasable rewards are listed once the dialog's list has loaded.
        idleUntil { rewards() == 2 }
        assertEquals(2, rewards())
        dialog()!!.dismiss()
        // The test waits for the dismissal to remove the fragment before it ends.
        idleUntil { dialog() == null }
    }

    @Test
    fun anItemsRowChangesItsVariantInTheCartAndTheCheckout() {
        // The cart is opened first and the item is set afterwards.
        val cart = openCart()
        // The shirt in white, size S, as its product page adds it
        val product = runBlocking { ShopifyProductsDataSource.findProductById("1001") }
        // Puts product 1001's variant 2001 in the cart with the default count.
        CartRepository.setItems(listOf(CartItem(product, product.variants.edges.map { it.node }.single { RawIdHelper.rawId(it) == "2001" })))
        runBlocking { CartRepository.initCart() } // as the app's next start restores it
        val root = cart.window.decorView
        // The test waits for the restored line to get its cart line id, which the change below
        // relies on.
        idleUntil { root.rows().adapter?.itemCount == 1 && CartRepository.getCartItems().single().cartItemLineId != null }

        // The row opens the variant picker; size M takes the place of size S
        root.rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val fragment = cart.supportFragmentManager.findFragmentById(R.id.container)!!
        var picker: QuickUpdateCartItemDialogFragment? = null
        // Polls until the picker exists, lays out its view, and finds a view with the text "M", so
        // the size options have loaded.
        idleUntil { fragment.childFragmentManager.fragments.filterIsInstance<QuickUpdateCartItemDialogFragment>().firstOrNull()?.also { picker = it }?.view?.let { v -> v.measure(0, 0); v.layout(0, 0, 1080, 1920); views(v).any { (it as? TextView)?.text == "M" } } == true }
        val view = picker!!.requireView()
        // Climbs from the "M" label to its row in the options list and clicks that row.
        generateSequence(views(view).first { (it as? TextView)?.text == "M" }) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        // Done becomes enabled only after a different variant is chosen.
        idleUntil { view.findViewById<View>(co.belvirex.app.R.id.baseDoneButton).isEnabled }
        view.findViewById<View>(co.belvirex.app.R.id.baseDoneButton).performClick()
        // The checkout must end up with the new variant alone at the old quantity of 1, not the
        // old line plus the new one.
        idleUntil { CheckoutRepository.getCheckout()?.lineItems?.map { it.variantId to it.quantity } == listOf("2002" to 1) }
        assertEquals(listOf("2002"), CartRepository.getCartItems().map { RawIdHelper.rawId(it.variant) })
    }

    companion object {
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}
