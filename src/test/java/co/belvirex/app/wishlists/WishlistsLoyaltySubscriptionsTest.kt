/*
 * Exercises wishlist and loyalty rewards screens through real activities, fragments, dialogs and
 * view models under Robolectric. Before each test, signIn does three things: it replaces the
 * global BelvirexConfiguration.app, obtains a customer token through a Storefront mutation, and
 * clears the cached wishlists. Tests that need other settings overwrite the configuration again. A
 * test typically opens MainActivity on a MainNavigator route and polls until a RecyclerView fills.
 * It then taps rows after forcing a layout, and finally checks WishlistRepository's cache after
 * clearWishlists, so the result is what getWishlistCache returns once the cache has been emptied.
 */
package co.belvirex.app.wishlists

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.MainActivity
import co.belvirex.app.PlatformStandIns
import co.belvirex.app.R
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.loyalty.modules.myrewards.MyRewardsActivity
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import kotlinx.coroutines.flow.first
import co.belvirex.app.loyalty.utils.customviews.balance.LoyaltySmileBalanceView
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.datamodel.helpers.RawIdHelper
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.wishlists.favorites.FavoritesFragment
import co.belvirex.app.wishlists.favorites.FavoritesViewModel
import co.belvirex.app.wishlists.wishlistSelectorRemoveDialog.WishlistSelectorRemoveViewModel
import co.belvirex.app.wishlists.wishlistSelection.WishlistSelectionFragment
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.settings.App
import co.belvirex.commondomain.settings.Settings
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Wishlists, loyalty rewards and subscriptions, each started from the app's start with the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class WishlistsLoyaltySubscriptionsTest {

    /**
     * Up to 200 rounds of draining the main looper and sleeping 50 ms, about 10 s in all. It
     * returns silently when time runs out, so each caller follows it with its own assertion or a
     * non-null check.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    @Before
    fun signIn() {
        // The store's settings turn the Simplistic wishlist app on with several lists.
        BelvirexConfiguration.app = App(
            settings = Settings(
                integrations = JsonParser.parseString(
                    """[{"name":"simplistic","enabled":true,"multipleWishlists":true}]"""
                ).asJsonArray
            )
        )
        // The mutation asks only for accessToken from customerAccessTokenCreate, built with the
        // Storefront query builder.
        val mutation = Storefront.mutation { root ->
            root.customerAccessTokenCreate(
                Storefront.CustomerAccessTokenCreateInput("ada@example.com", "lovelace1815")
            ) { payload -> payload.customerAccessToken { it.accessToken() } }
        }
        // runBlocking waits for the mutation. The chain of payload fields is not null-checked, so
        // a missing token makes setup throw and the test fails before it starts.
        val token = runBlocking { ShopifyHelper.performMutation(mutation) }.customerAccessTokenCreate.customerAccessToken.accessToken
        // The token and email are stored in UserRepository, which is what makes later wishlist and
        // loyalty calls run as a signed-in customer.
        UserRepository.setCustomerAccessToken(token, "ada@example.com")
        // Clearing after sign-in means each test starts without lists cached by an earlier test.
        WishlistRepository.clearWishlists()
    }

    /**
     * Returns null while the fragment has no view or no list with that id, so it can be polled
     * safely.
     */
    private fun recycler(fragment: androidx.fragment.app.Fragment?, id: Int) =
        fragment?.view?.findViewById<RecyclerView>(id)?.also {
            // measure(0, 0) passes UNSPECIFIED for both sides, so rows take their natural size.
            // layout then gives a 1080 by 1920 frame, so view holders exist for lookup by
            // position.
            it.measure(0, 0)
            it.layout(0, 0, 1080, 1920)
        }

    @Test
    fun wishlistsRouteShowsTheListsAndOpensOne() {
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "wishlists"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = controller.get()
        // The elvis to 0 keeps the condition false while the fragment, list or adapter is still
        // missing.
        idleUntil { (recycler(main.currentFragment, R.id.wishlistSelectionRecyclerView)?.adapter?.itemCount ?: 0) > 0 }

        assertTrue(main.currentFragment is WishlistSelectionFragment)
        val lists = recycler(main.currentFragment, R.id.wishlistSelectionRecyclerView)!!
        (0 until lists.adapter!!.itemCount).map { lists.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.wishlist_selection_wishlist_title).text == "Summer" }.performClick()

        // Opening a list shows its route on the main screen: its items come from the Shopify stand-in.
        var opened: Intent? = null
        // The tap starts MainActivity again with the list's route. newIntent hands that intent to
        // the same activity, which is then expected to show FavoritesFragment.
        idleUntil { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        controller.newIntent(opened!!)
        // The wait stops once at least three rows are bound, and the next assertion rules out any
        // more.
        idleUntil { (recycler(main.currentFragment, R.id.favoritesRecyclerView)?.adapter?.itemCount ?: 0) >= 3 }
        assertTrue(main.currentFragment is FavoritesFragment)
        assertEquals(3, recycler(main.currentFragment, R.id.favoritesRecyclerView)!!.adapter!!.itemCount)
    }

    @Test
    fun createWishlistNamesANewListAtTheService() {
        // My lists' create button opens the naming route through the main screen
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "wishlists"))).setup()
        val main = controller.get()
        idleUntil { main.currentFragment is WishlistSelectionFragment }
        // clickMenuItem fires the options menu item as if tapped in the app bar.
        shadowOf(main).clickMenuItem(R.id.createWishlistBtn)
        var opened: Intent? = null
        idleUntil { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        controller.newIntent(opened!!)
        // The naming screen arrives through newIntent, so the wait is on its text field appearing.
        idleUntil { main.currentFragment?.view?.findViewById<EditText>(R.id.listNamingEditText) != null }
        main.currentFragment!!.requireView().findViewById<EditText>(R.id.listNamingEditText).setText("Gifts")
        main.currentFragment!!.requireView().findViewById<android.view.View>(R.id.updateWishlistNameBtn).performClick()

        // The cache is polled until a list named Gifts appears. It is then cleared and read again,
        // so the final check sees the lists as returned after the cache is dropped.
        idleUntil { runBlocking { WishlistRepository.getWishlistCache() }.values.any { it.listName == "Gifts" } }
        WishlistRepository.clearWishlists()
        assertTrue(runBlocking { WishlistRepository.getWishlistCache() }.values.any { it.listName == "Gifts" })
    }

    @Test
    fun aListsItemsGoToTheBagAndSwipeOut() {
        // A route with a list id opens that list's favourites directly, without going through My
        // lists.
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "wishlists/wl-7001-weekend"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { (recycler(main.currentFragment, R.id.favoritesRecyclerView)?.adapter?.itemCount ?: 0) >= 3 }
        val fragment = main.currentFragment as FavoritesFragment
        val items = recycler(fragment, R.id.favoritesRecyclerView)!!

        // Add to bag puts the favourite's variant in the cart.
        items.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.addFavToBagBtn).performClick()
        // RawIdHelper.rawId gives the variant's raw id; the test expects the favourite at row 1 to
        // be variant 2031.
        idleUntil { CartRepository.getCartItems().any { RawIdHelper.rawId(it.variant) == "2031" } }
        assertTrue(CartRepository.getCartItems().any { RawIdHelper.rawId(it.variant) == "2031" })

        // The swipe's remove button takes the favourite out of the list at the service.
        fragment.viewModel.onRemoveItemClicked(1)
        idleUntil { items.adapter!!.itemCount == 2 }
        assertEquals(2, items.adapter!!.itemCount)
        WishlistRepository.clearWishlists()
        // Three rows were the share row plus two favourites; after one removal two rows remain,
        // and the list should hold only 2041.
        assertEquals(listOf("2041"), runBlocking { WishlistRepository.getWishlistCache() }["wl-7001-weekend"]!!.items.map { it.variantId })
    }

    @Test
    fun addAndRemoveSheetsChangeTheChosenList() {
        // WishlistsActivity serves only as a host whose supportFragmentManager shows the sheets.
        val activity = Robolectric.buildActivity(WishlistsActivity::class.java).setup().get()
        val product = runBlocking { ShopifyProductsDataSource.findProductById("1006") }
        var added = false
        // The callback only sets added, which tells the test the sheet finished its work. The
        // product is 1006 and the variant 2052.
        WishlistNavigator.openAddToWishlistDialog(activity.supportFragmentManager, AddToWishlistParameter(product, "2052")) { added = true }
        // Finds the DialogFragment by its tag and the list inside its dialog, and lays that list
        // out. It returns null until the sheet is showing.
        fun sheetRows(tag: String) = (activity.supportFragmentManager.findFragmentByTag(tag) as? androidx.fragment.app.DialogFragment)
            ?.dialog?.findViewById<RecyclerView>(R.id.wsdRecyclerView)?.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        // At least two lists must be offered before Summer is looked up by its title.
        idleUntil { (sheetRows("WISHLIST_SELECTOR_DIALOG")?.adapter?.itemCount ?: 0) >= 2 }
        val addRows = sheetRows("WISHLIST_SELECTOR_DIALOG")!!
        (0 until addRows.adapter!!.itemCount).map { addRows.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.wishlistTitleLabel).text == "Summer" }.performClick()
        idleUntil { added }
        // The cache is read without clearing, so this shows the repository's own state after the
        // add.
        assertTrue(runBlocking { WishlistRepository.getWishlistCache() }["wl-7001-summer"]!!.items.any { it.variantId == "2052" })

        var removed = false
        WishlistNavigator.openRemoveFromWishlistDialog(fm = activity.supportFragmentManager, removeFromWishlistParameter = RemoveFromWishlistParameter(product), onActionListener = { removed = true })
        // The remove sheet is expected to offer exactly one list, the one now holding the product,
        // so row 0 is tapped.
        idleUntil { (sheetRows("WISHLIST_SELECTOR_REMOVE_DIALOG")?.adapter?.itemCount ?: 0) == 1 }
        sheetRows("WISHLIST_SELECTOR_REMOVE_DIALOG")!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { removed }
        WishlistRepository.clearWishlists()
        // The cache is cleared first, so the check sees whether 2052 is gone from the lists as
        // loaded again.
        assertTrue(runBlocking { WishlistRepository.getWishlistCache() }["wl-7001-summer"]!!.items.none { it.variantId == "2052" })
    }

    @Test
    fun deletingAListFromMyListsAsksFirst() {
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "wishlists"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Three lists must be loaded, since one of them, Old, is about to be deleted.
        idleUntil { (recycler(main.currentFragment, R.id.wishlistSelectionRecyclerView)?.adapter?.itemCount ?: 0) >= 3 }
        val lists = recycler(main.currentFragment, R.id.wishlistSelectionRecyclerView)!!
        (0 until lists.adapter!!.itemCount).map { lists.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.wishlist_selection_wishlist_title).text == "Old" }
            .findViewById<android.view.View>(R.id.wishlist_options_btn).performClick()
        // The options button shows a PopupMenu. ShadowPopupMenu returns the latest one, and its
        // click listener is called directly with the delete item instead of tapping a menu row.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.favoriteDeleteList))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        // The list count drops from three to two once the confirmation's positive button has been
        // handled.
        idleUntil { lists.adapter!!.itemCount == 2 }
        WishlistRepository.clearWishlists()
        assertTrue(runBlocking { WishlistRepository.getWishlistCache() }.values.none { it.listName == "Old" })
    }

    /**
     * Walks a view tree depth first, root before children, lazily as a Sequence. It is used to
     * find a TextView by its text when it has no id.
     */
    private fun views(root: android.view.View): Sequence<android.view.View> =
        sequenceOf(root) + ((root as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())

    @Test
    fun aSingleListShowsItsFavouritesAndSharesItsLink() {
        // This configuration drops multipleWishlists, and WishlistsActivity is then expected to
        // show one list's favourites itself.
        BelvirexConfiguration.app = App(
            settings = Settings(integrations = JsonParser.parseString("""[{"name":"simplistic","enabled":true}]""").asJsonArray)
        )
        val activity = Robolectric.buildActivity(WishlistsActivity::class.java).setup().get()
        fun favourites() = activity.findViewById<RecyclerView>(R.id.favoritesRecyclerView)?.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        idleUntil { (favourites()?.adapter?.itemCount ?: 0) >= 3 }
        assertEquals(3, favourites()!!.adapter!!.itemCount)

        // Tapping row 0 is expected to start a share of the list's link.
        favourites()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var shared: Intent? = null
        idleUntil { shadowOf(activity).nextStartedActivity?.also { shared = it } != null }
        // The started intent may be a chooser, so the text is read from its wrapped EXTRA_INTENT
        // first and from the intent itself otherwise.
        val text = shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT) ?: shared!!.getStringExtra(Intent.EXTRA_TEXT)
        // The text doubles as the failure message, so a mismatch prints the full shared text.
        assertTrue(text, text!!.contains("https://www.shop.example/pages/wishlist?cid=7001&ctk="))
    }

    @Test
    fun editingAFavouritesVariantChangesItInTheList() {
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "wishlists/wl-7001-summer"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { (recycler(main.currentFragment, R.id.favoritesRecyclerView)?.adapter?.itemCount ?: 0) >= 3 }
        val fragment = main.currentFragment as FavoritesFragment
        // Only positions 1 and 2 are searched for the favourite holding variant 2002. first throws
        // if neither holds it, and the cast throws if that row is not an Item.
        val row = (1..2).first { (fragment.viewModel.favoriteItemsLiveData.value!![it] as co.belvirex.app.wishlists.favorites.sealeds.FavoriteItem.Item).product.variantId == "2002" }

        // The swipe's edit button opens the variant picker on the favourite (linen shirt, White / M).
        fragment.viewModel.onEditItemClicked(row)
        // The variant picker is a child fragment of FavoritesFragment, so it is searched in
        // childFragmentManager.
        idleUntil { fragment.childFragmentManager.fragments.any { it is co.belvirex.app.wishlists.editFavorite.EditFavoriteItemDialogFragment } }
        val dialog = fragment.childFragmentManager.fragments.first { it is co.belvirex.app.wishlists.editFavorite.EditFavoriteItemDialogFragment }
        val options = dialog.requireView()
        // Option values load after the dialog opens, so the layout is redone on each poll until a
        // TextView reading Sage exists.
        idleUntil {
            options.measure(0, 0); options.layout(0, 0, 1080, 1920)
            views(options).any { (it as? android.widget.TextView)?.text == "Sage" }
        }
        // Starting at the Sage label, parents are climbed to the view whose parent is a
        // RecyclerView, that is, the whole option row. That row is the one tapped.
        generateSequence(views(options).first { (it as? android.widget.TextView)?.text == "Sage" }) { it.parent as? android.view.View }
            .first { it.parent is RecyclerView }.performClick()
        options.findViewById<android.view.View>(co.belvirex.app.R.id.baseDoneButton).performClick()

        // Choosing Sage must swap 2002 for 2003 in the same list, so the condition requires both
        // the new variant's presence and the old one's absence.
        idleUntil { runBlocking { WishlistRepository.getWishlistCache() }["wl-7001-summer"]!!.items.map { it.variantId }.let { "2003" in it && "2002" !in it } }
        WishlistRepository.clearWishlists()
        val variants = runBlocking { WishlistRepository.getWishlistCache() }["wl-7001-summer"]!!.items.map { it.variantId }
        assertTrue(variants.toString(), "2003" in variants && "2002" !in variants)
    }

    @Test
    fun aListsPageOpensAFavouritesProductAndItsMenuRenamesAndDeletesTheList() {
        // The list is created at the service with one favourite, variant 2051 of product 1006. The
        // page therefore shows two rows: the share row and that favourite.
        val birthday = runBlocking {
            WishlistRepository.createWishlist("Birthday").also { WishlistRepository.addItemToWishlistWithId(it.listId!!, "2051", ShopifyProductsDataSource.findProductById("1006")) }
        }
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "wishlists/${birthday.listId}"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { (recycler(main.currentFragment, R.id.favoritesRecyclerView)?.adapter?.itemCount ?: 0) == 2 }

        // The favourite opens its product page on its variant
        recycler(main.currentFragment, R.id.favoritesRecyclerView)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        var started: Intent? = null
        idleUntil { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        // Class name and variant_id are paired, so one assertEquals checks that the product page
        // opens on the favourite's variant.
        assertEquals("co.belvirex.app.productdetails.modules.details.ProductDetailsActivity" to "2051", started!!.component?.className to started!!.getStringExtra("variant_id"))

        // The menu's rename opens the list's naming route; delete asks, then the list is gone at the service
        shadowOf(main).clickMenuItem(R.id.favoriteEditName)
        // Rename opens no screen of its own; it starts MainActivity with the route
        // wishlists/<id>/edit, read here from the ROUTE extra.
        assertEquals("wishlists/${birthday.listId}/edit", shadowOf(main).nextStartedActivity?.getStringExtra(MainNavigator.ROUTE))
        shadowOf(main).clickMenuItem(R.id.favoriteDeleteList)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The list's id must disappear from the cache once the confirmation's positive button has
        // been handled.
        idleUntil { runBlocking { WishlistRepository.getWishlistCache() }[birthday.listId] == null }
        WishlistRepository.clearWishlists()
        assertTrue(runBlocking { WishlistRepository.getWishlistCache() }[birthday.listId] == null)
    }

    @Test
    fun renamingAListFromMyListsOpensItsNaming() {
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "wishlists"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = controller.get()
        idleUntil { (recycler(main.currentFragment, R.id.wishlistSelectionRecyclerView)?.adapter?.itemCount ?: 0) >= 2 }
        val lists = recycler(main.currentFragment, R.id.wishlistSelectionRecyclerView)!!
        (0 until lists.adapter!!.itemCount).map { lists.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.wishlist_selection_wishlist_title).text == "Weekend" }
            .findViewById<android.view.View>(R.id.wishlist_options_btn).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.favoriteEditName))

        var opened: Intent? = null
        idleUntil { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        controller.newIntent(opened!!)
        // The naming field is expected to be prefilled with the list's current name, Weekend,
        // before it is changed.
        idleUntil { main.currentFragment?.view?.findViewById<EditText>(R.id.listNamingEditText)?.text?.toString() == "Weekend" }
        main.currentFragment!!.requireView().findViewById<EditText>(R.id.listNamingEditText).setText("Weekend trips")
        main.currentFragment!!.requireView().findViewById<android.view.View>(R.id.updateWishlistNameBtn).performClick()

        // The list keeps its id wl-7001-weekend; only its listName changes.
        idleUntil { runBlocking { WishlistRepository.getWishlistCache() }["wl-7001-weekend"]?.listName == "Weekend trips" }
        WishlistRepository.clearWishlists()
        assertEquals("Weekend trips", runBlocking { WishlistRepository.getWishlistCache() }["wl-7001-weekend"]?.listName)
    }

    /**
     * Replaces the whole configuration, so the wishlist integration set in signIn is gone for
     * tests that call this.
     */
    private fun enableSmile() {
        BelvirexConfiguration.app = App(
            settings = Settings(
                integrations = JsonParser.parseString(
                    """[{"name":"smile-enterprise","enabled":true,"key":"smile-key","pointTierNaming":"points",
                       "referralUrl":"https://shop.example/r/ada","referralDescription":"Give 10%, get 10%",
                       "infoUrl":"https://shop.example/pages/rewards","bannerUrl":"https://shop.example/rewards-banner.png",
                       "waysToEarnExtra":[{"title":"Follow us","url":"https://shop.example/follow"}]}]"""
                ).asJsonArray
            )
        )
    }

    @Test
    fun myRewardsShowsTheSmileAccountAndSharesTheReferral() {
        enableSmile()
        // The route `loyalty` (the account menu's loyalty option, a push) opens My Rewards
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "loyalty"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The loyalty route makes MainActivity start MyRewardsActivity during setup, so the intent
        // is read without idling.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(MyRewardsActivity::class.java.name, opened?.component?.className)
        val activity = Robolectric.buildActivity(MyRewardsActivity::class.java, opened).setup().get()
        val balance = activity.findViewById<android.view.ViewGroup>(co.belvirex.app.R.id.balanceSectionContainer)
        // The balance section gets its child view only after the account loads.
        idleUntil { balance.childCount > 0 }

        assertTrue(balance.getChildAt(0) is LoyaltySmileBalanceView)
        val balanceText = balance.findViewById<android.widget.TextView>(co.belvirex.app.R.id.balanceTextView).text.toString()
        // The number is followed by the configured pointTierNaming, giving "1250 points".
        assertTrue(balanceText, balanceText.contains("1250 points"))
        assertEquals("Tier: Gold", balance.findViewById<android.widget.TextView>(co.belvirex.app.R.id.tierTextView).text.toString())
        // The store's banner goes to the image (handed to Glide, which keeps its request on the view)
        val banner = balance.findViewById<android.widget.ImageView>(co.belvirex.app.R.id.imageView)
        // Glide keeps its request target in a tag on the view, and that tag's text must name the
        // bannerUrl configured in enableSmile.
        assertTrue(banner.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().contains("model=https://shop.example/rewards-banner.png"))

        activity.findViewById<android.view.View>(co.belvirex.app.R.id.shareButton).performClick()
        // Sharing goes through a chooser, whose wrapped intent carries the text.
        val shared = shadowOf(activity).nextStartedActivity?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        // The text is referralDescription, a space, then referralUrl.
        assertEquals("Give 10%, get 10% https://shop.example/r/ada", shared?.getStringExtra(Intent.EXTRA_TEXT))

        // The info button and a way to earn extra points open their pages
        shadowOf(activity).clickMenuItem(co.belvirex.app.loyalty.R.id.rewardsInfo)
        // The info menu item's id lives in the loyalty module's R. The started page receives
        // infoUrl as its url extra.
        assertEquals("https://shop.example/pages/rewards", shadowOf(activity).nextStartedActivity?.getStringExtra("url"))
        val ways = activity.findViewById<android.view.View>(co.belvirex.app.R.id.waysToEarnExtraView).findViewById<RecyclerView>(co.belvirex.app.R.id.recyclerView)
            .also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        // Row 0 is the single entry of waysToEarnExtra; its url is handed on the same way.
        ways.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("https://shop.example/follow", shadowOf(activity).nextStartedActivity?.getStringExtra("url"))

        // Pulling to refresh loads the account again and shows it anew
        val shown = balance.getChildAt(0)
        val swipe = activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(co.belvirex.app.R.id.swipeRefresh)
        (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The identity check requires a new balance view object, not just the old one updated, and
        // the spinner must have stopped.
        idleUntil { balance.getChildAt(0) !== shown && !swipe.isRefreshing }
        assertTrue(balance.getChildAt(0) !== shown && balance.getChildAt(0) is LoyaltySmileBalanceView)
    }

    @Test
    fun theFirstEnabledLoyaltyVendorIsTheOneShown() {
        BelvirexConfiguration.app = App(
            settings = Settings(
                integrations = JsonParser.parseString(
                    """[{"name":"smile-enterprise","enabled":false},{"name":"loyaltylion","enabled":true},
                       {"name":"swell","enabled":true,"tierPointsSlider":true,"tierPointsSliderText":true}]"""
                ).asJsonArray
            )
        )
        // Built without an intent, so the balance view chosen depends only on the integrations
        // configured above.
        val activity = Robolectric.buildActivity(MyRewardsActivity::class.java).setup().get()
        val balance = activity.findViewById<android.view.ViewGroup>(co.belvirex.app.R.id.balanceSectionContainer)
        idleUntil { balance.childCount > 0 }

        // Smile is off, so Swell (checked before LoyaltyLion) is the vendor, with its VIP tier progress.
        assertTrue(balance.getChildAt(0) is co.belvirex.app.loyalty.utils.customviews.balance.LoyaltySwellBalanceView)
        val progress = balance.findViewById<android.widget.ProgressBar>(co.belvirex.app.R.id.progressBar)
        assertEquals(1000, progress.max)
        // The bar's max and progress, and the tier texts below, come from the loaded account and
        // the enabled slider settings.
        assertEquals(640, progress.progress)
        assertEquals("Silver", balance.findViewById<android.widget.TextView>(co.belvirex.app.R.id.tierNameTextView).text.toString())
        assertEquals("Level 2 of 4", balance.findViewById<android.widget.TextView>(co.belvirex.app.R.id.tierLevelTextView).text.toString())
    }

    @Test
    fun theVariantSheetAddsThePickedVariantToThePickedList() {
        val activity = Robolectric.buildActivity(WishlistsActivity::class.java).setup().get()
        // Product 1002 is opened with no variant chosen, so the sheet asks for one.
        val product = runBlocking { ShopifyProductsDataSource.findProductById("1002") }
        // Coats is created at the service first, so the sheet's spinner can offer it.
        val coats = runBlocking { WishlistRepository.createWishlist("Coats") }
        var added = false
        WishlistNavigator.openAddToWishlistVariantDialog(activity.supportFragmentManager, AddToWishlistParameter(product)) { added = true }
        fun sheet() = (activity.supportFragmentManager.findFragmentByTag("WISHLIST_SELECTOR_VARIANT_DIALOG") as? androidx.fragment.app.DialogFragment)?.dialog
        // The spinner fills once the lists load; at least two entries must be present before Coats
        // is searched for.
        idleUntil { (sheet()?.findViewById<android.widget.Spinner>(R.id.wishlistSpinner)?.adapter?.count ?: 0) >= 2 }
        val spinner = sheet()!!.findViewById<android.widget.Spinner>(R.id.wishlistSpinner)
        // The Coats position is found by comparing each adapter item with the string Coats.
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == "Coats" })
        val variants = sheet()!!.findViewById<RecyclerView>(R.id.productOptions).also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        // Row 1 of productOptions is tapped; the test expects that row to be variant 2012.
        variants.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        sheet()!!.findViewById<android.view.View>(R.id.wishlistSave).performClick()

        idleUntil { added }
        assertTrue(added)
        WishlistRepository.clearWishlists()
        // Exactly one item confirms that only the picked variant went into the picked list.
        assertEquals(listOf("2012"), runBlocking { WishlistRepository.getWishlistCache() }[coats.listId]!!.items.map { it.variantId })
    }

    @Test
    fun aGuestsFavouritesAndRemoveSheetShowTheirEmptyViewAndErrorInsteadOfCrashing() {
        // Signs out after signIn and clears the cache again, so nothing from the signed-in
        // customer remains.
        UserRepository.clear()
        WishlistRepository.clearWishlists()
        // The view model is created directly, with no fragment, and init is called with null.
        val favourites = FavoritesViewModel().apply { init(null) }
        idleUntil { favourites.showEmptyViewLiveData.value == true }
        assertEquals(true, favourites.showEmptyViewLiveData.value)

        val product = runBlocking { ShopifyProductsDataSource.findProductById("1001") }
        // load runs after init; for a guest it must end in an errorLiveEvent rather than an
        // exception.
        val removeSheet = WishlistSelectorRemoveViewModel().apply { init(RemoveFromWishlistParameter(product)); load() }
        idleUntil { removeSheet.errorLiveEvent.value != null }
        assertNotNull(removeSheet.errorLiveEvent.value)
    }

    @Test
    fun myRewardsAsksAGuestToSignIn() {
        enableSmile()
        UserRepository.clear()
        // Opened as a guest, the screen must start UserAuthenticationActivity without any tap.
        val activity = Robolectric.buildActivity(MyRewardsActivity::class.java).setup().get()
        var started: Intent? = null
        idleUntil { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals("co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity", started?.component?.className)
    }

    @Test
    fun redeemDialogSpendsPointsAndAppliesTheCodeToTheCheckout() {
        enableSmile()
        val product = runBlocking { ShopifyProductsDataSource.findProductById("1005") }
        runBlocking {
            // The cart gets the first variant of product 1005, and the checkout is rebuilt from it
            // so there is a checkout to apply a code to.
            CartRepository.addItems(listOf(CartItem(product, product.variants.edges.first().node)))
            CheckoutRepository.updateCheckoutItems(CartRepository.getCartItems())
        }
        val activity = Robolectric.buildActivity(MyRewardsActivity::class.java).setup().get()
        // The redeem dialog comes from the application's loyaltyFeature and is shown on the
        // rewards activity's manager.
        val dialog = BelvirexBaseApplication.instance.loyaltyFeature.getMyRewardsDialogFragment()
        dialog.show(activity.supportFragmentManager, "rewards")
        fun rewards() = dialog.view?.findViewById<RecyclerView>(co.belvirex.app.R.id.purchasableRewardsRecyclerView)
            ?.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        // Both purchasable rewards must be bound before row 0 is picked.
        idleUntil { (rewards()?.adapter?.itemCount ?: 0) == 2 }

        rewards()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.requireView().findViewById<android.view.View>(co.belvirex.app.R.id.applyRewardButton).performClick()
        // Applying is asynchronous; the wait ends once the checkout lists a discount with code
        // WELCOME10.
        idleUntil { CheckoutRepository.getCheckout()?.discountApplications.orEmpty().any { it.code == "WELCOME10" } }

        assertTrue(CheckoutRepository.getCheckout()!!.discountApplications.any { it.code == "WELCOME10" })
        val loyalty = BelvirexBaseApplication.instance.loyaltyFeature.loyaltyRepository
        // pointsBalance is a flow; first() takes its current value, which must be 750 after the
        // spend.
        assertEquals(750, runBlocking { loyalty.pointsBalance.first() })
    }

    @Test
    fun aLongListsItemsComeInPagesAsTheListScrolls() {
        // A list longer than a page of ten: every variant of five products
        val everything = runBlocking {
            // Every variant of five products goes into one new list at the service, more than a
            // page of ten.
            WishlistRepository.createWishlist("Everything").also { list ->
                listOf("1001", "1002", "1004", "1005", "1006").map { ShopifyProductsDataSource.findProductById(it) }.forEach { product ->
                    product.variants.edges.forEach { WishlistRepository.addItemToWishlistWithId(list.listId!!, RawIdHelper.rawId(it.node), product) }
                }
            }
        }
        val intent = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "wishlists/${everything.listId}"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The list is laid out only 300 pixels tall, so later rows stay unbound until it scrolls.
        // Each call lays it out again.
        fun items() = main.currentFragment?.view?.findViewById<RecyclerView>(R.id.favoritesRecyclerView)?.also { it.measure(0, 0); it.layout(0, 0, 1080, 300) }

        // The share row and the first ten; the rest once the last row comes into view
        idleUntil { (items()?.adapter?.itemCount ?: 0) >= 11 }
        assertEquals(11, items()!!.adapter!!.itemCount)
        items()!!.scrollToPosition(10)
        // Eleven rows are the share row and ten favourites. Scrolling to position 10 brings the
        // last page in, making 15 rows, or 14 favourites in all.
        idleUntil { items()!!.adapter!!.itemCount == 15 }
        assertEquals(15, items()!!.adapter!!.itemCount)
        // The list was created by this test, so it is deleted at the end.
        runBlocking { WishlistRepository.deleteWishlist(everything.listId!!, null) }
    }

    companion object {
        @ClassRule @JvmField
        val standIns = PlatformStandIns()
    }
}
