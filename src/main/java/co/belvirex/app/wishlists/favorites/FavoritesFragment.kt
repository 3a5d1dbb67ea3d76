/*
 * Shows the items of one wishlist and connects the screen to a view model that owns the data and
 * the user actions. onCreateView works out the wishlist id, view source and source id and passes
 * them to the view model's init. onViewCreated then attaches the adapter and swipe helper and
 * registers observers: their handlers update the list, the counters and the progress and empty
 * states, or open product details, the cart, the edit dialog and the share sheet. The options menu
 * and the cart observer share cartMenuItem and cartProductCount, so a cart count that arrives
 * before the menu exists is kept and used when the menu is built.
 */
package co.belvirex.app.wishlists.favorites

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.commonandroid.extensions.safeFindNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.WishlistUpdateSource
import com.belvirex.tracker.events.WishlistViewSource
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.extensions.setThemeIconColor
import co.belvirex.app.utils.helpers.CartIconDrawableHelper
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.FragmentFavoriteBinding
import co.belvirex.app.wishlists.editFavorite.EditFavoriteItemDialogFragment
import co.belvirex.app.wishlists.favorites.adapters.FavoritesAdapter
import co.belvirex.app.wishlists.favorites.pokos.WishlistItemUpdatedData
import co.belvirex.app.wishlists.favorites.sealeds.FavoriteItem
import co.belvirex.commonandroid.extensions.menu.setMenuItemTextColor
import co.belvirex.commonandroid.extensions.navigation.navigateByRoute
import co.belvirex.commonandroid.extensions.setColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.commonui.extensions.activity.share
import co.belvirex.utilities.annotations.DoNotRename
import co.belvirex.utilities.helpers.HmacSHA256Helper

@DoNotRename
class FavoritesFragment: BaseFragmentBinding<FragmentFavoriteBinding>() {

    companion object {
        /**
         * Passed as the text size to the cart icon builder in both places that redraw the cart
         * badge.
         */
        private const val CART_ICON_DP = 36f
        /**
         * Swipe width in dp, converted to pixels for the current screen density before it reaches
         * FavoritesSwipeHelper.
         */
        private const val SWIPE_DIMENSION = 67f
    }

    /**
     * A copy of the fragment's raw arguments, read for keys that can override the generated nav
     * args.
     */
    private var startDestinationArgs: Bundle? = null
    private val args by navArgs<FavoritesFragmentArgs>()
    private var cartMenuItem: MenuItem? = null
    /**
     * Last cart count from the view model, kept so that a menu built later still shows the current
     * badge.
     */
    private var cartProductCount = 0
    internal val viewModel by lazy(FavoritesViewModelProducer(this))
    /**
     * Built once for each fragment instance and reattached when the view is recreated. The view
     * model receives both item callbacks and bottom-scroll callbacks.
     */
    private val adapter by lazy {
        FavoritesAdapter(
            glideManager = Glide.with(this),
            listener = viewModel,
            scrollBottomListener = viewModel
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFavoriteBinding.inflate(inflater, container, false)
        startDestinationArgs = arguments

        val wishlistId = args.wishlistId
        // Values in the fragment arguments take precedence over the nav args.
        val wishlistViewSource = startDestinationArgs?.let { bundle ->
            val fromBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(
                    "wishlist_view_source",
                    WishlistViewSource::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("wishlist_view_source") as? WishlistViewSource
            } as? WishlistViewSource

            fromBundle ?: args.wishlistViewSource
        } ?: args.wishlistViewSource

        val sourceId = startDestinationArgs?.getString("wishlist_source_id") ?: args.sourceId
        // Runs on every view creation with the resolved values, before onViewCreated registers the
        // observers.
        viewModel.init(wishlistId, wishlistViewSource, sourceId)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupObservers()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // A missing NavController counts as route-based navigation, so in single-wishlist mode the
        // up arrow is then hidden.
        val navigatesByRoute = safeFindNavController()?.navigateByRoute() ?: true

        inflater.inflate(R.menu.menu_favorites_actions, menu)
        // With multiple wishlists the screen gets a themed back arrow and keeps the rename item.
        // The delete item stays only when the args mark the list as deletable.
        if (viewModel.supportsMultipleWishlists) {
            val drawable = ContextCompat.getDrawable(requireContext(), co.belvirex.app.R.drawable.ic_back_arrow_black)
            ThemesRepository.getThemeColors()?.colorTertiary?.let { color -> drawable?.setColor(color) }
            (activity as? BaseActivity)?.supportActionBar?.setHomeAsUpIndicator(drawable)

            menu.setThemeIconColor()
            if (args.deletable) {
                // The menu resource must contain this item, because the non-null assertion throws
                // if it is absent.
                menu.findItem(R.id.favoriteDeleteList)!!.setMenuItemTextColor(
                    requireContext(),
                    co.belvirex.app.R.color.error
                )
            } else {
                menu.removeItem(R.id.favoriteDeleteList)
            }
        } else {
            (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(!navigatesByRoute)
            menu.removeItem(R.id.favoriteEditName)
            menu.removeItem(R.id.favoriteDeleteList)
        }

        cartMenuItem = menu.findItem(R.id.cart)
        // The icon is drawn from the last known count, and the item becomes visible only once the
        // drawable has been delivered.
        CartIconDrawableHelper.build(
            context = requireContext(),
            cartProductCount = cartProductCount,
            textSize = CART_ICON_DP,
            resultBlock = { bitmapDrawable ->
                cartMenuItem?.icon = bitmapDrawable
                cartMenuItem?.isVisible = true
            }
        )
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.cart -> {
                navigateToCart()
                true
            }
            R.id.favoriteEditName -> {
                startWishlistNamingFragment()
                true
            }

            // showDeleteListDialog always returns true, so the click counts as handled even though
            // deletion waits for the dialog.
            R.id.favoriteDeleteList -> showDeleteListDialog()
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the view model's cached wishlist, so changes made on screens opened from
        // here show up when the user returns.
        viewModel.refreshUIFromWishlistCache()
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so it is detached here to stop it from
        // holding the destroyed view.
        binding.favoritesRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupView() {
        binding.favoritesEmptyStateView.apply {
            context.getString(co.belvirex.app.R.string.wishlist_no_items_text).uppercase()
            //Used for override of textSize in emptyViewWidget
            findViewById<TextView>(co.belvirex.app.R.id.noResultsDescriptionLabel).textSize = 15F
        }

        binding.favoritesRecyclerView.adapter = adapter
        setupSwipeAction()
    }

    private fun showDeleteListDialog(): Boolean {
        // The positive button only notifies the view model. The screen closes later, when the view
        // model emits confirmDeleteWishlistClickedEvent.
        DialogHelper.showAlertDialog(
            activity = requireActivity(),
            title = getString(co.belvirex.app.R.string.wishlist_delete),
            message = getString(co.belvirex.app.R.string.wishlist_favorite_confirm_delete_message),
            positiveButtonText = co.belvirex.app.R.string.wishlist_delete_button_text,
            negativeButtonText = co.belvirex.app.R.string.common_cancel,
            positiveButtonAction = viewModel::onConfirmDeleteListClicked,
            negativeButtonAction = {},
            isCancelable = true
        )
        return true
    }

    private fun navigateToCart() {
        CartNavigator.openCartFromSource(
            context = requireContext(),
            source = CartViewSource.icon
        )
    }

    private fun startWishlistNamingFragment() {
        val navController = safeFindNavController()
        // A null controller or route mode goes through navigateToRoute. The else branch runs only
        // when navigateByRoute() returned false, so navController is non-null there.
        if (navController?.navigateByRoute() != false) {
            navigateToRoute(
                "wishlists/${args.wishlistId}/edit?wishlistUpdateSource=${WishlistUpdateSource.wishlist_settings}"
            )
        } else {
            FavoritesFragmentDirections.actionWishlistNaming(
                args.wishlistId,
                wishlistUpdateSource = WishlistUpdateSource.wishlist_settings
            ).apply {
                navController.navigate(this)
            }
        }
    }

    /**
     * Each pair binds one view model stream to a handler below. Only the delete confirmation uses
     * the single-event variant.
     */
    private fun setupObservers() = with(viewModel) {
        setupObserver(this@FavoritesFragment, favoriteItemsLiveData to this@FavoritesFragment::favoriteItemsObserver)
        setupObserver(this@FavoritesFragment, showEmptyViewLiveData to this@FavoritesFragment::showEmptyViewObserver)
        setupObserver(this@FavoritesFragment, progressLiveData to this@FavoritesFragment::progressObserver)
        setupObserver(this@FavoritesFragment, shareClickSingleEvent to this@FavoritesFragment::buildUrlToShareObserver)
        setupObserver(this@FavoritesFragment, itemClickSingleEvent to this@FavoritesFragment::itemObserver)
        setupObserver(this@FavoritesFragment, itemsCountLiveData to this@FavoritesFragment::itemsCountObserver)
        setupObserver(this@FavoritesFragment, itemDeletedLivedData to this@FavoritesFragment::itemDeletedObserver)
        setupObserver(this@FavoritesFragment, editItemClickedLiveEvent to this@FavoritesFragment::editItemClickedObserver)
        setupObserver(this@FavoritesFragment, itemEditedLiveEvent to this@FavoritesFragment::itemEditedObserver)
        setupSingleEventObserver(this@FavoritesFragment, confirmDeleteWishlistClickedEvent to this@FavoritesFragment::confirmDeleteWishlistClickedObserver)
        setupObserver(this@FavoritesFragment, favoriteProductErrorLiveEvent to this@FavoritesFragment::favoriteProductErrorObserver)
        setupObserver(this@FavoritesFragment, cartItemsCountLiveData to this@FavoritesFragment::cartItemCountObserver)
        setupObserver(this@FavoritesFragment, selectedWishlistNameLiveData to this@FavoritesFragment::selectedWishlistNameObserver)
    }

    internal fun favoriteItemsObserver(list: List<FavoriteItem>) {
        // The adapter receives the whole list each time, not a diff computed here.
        adapter.items = list
    }

    internal fun itemObserver(productWithVariantId: ProductWithVariantId) {
        ProductDetailsNavigator.openProductDetails(
            context = requireContext(),
            viewSource = ProductViewSource.wishlist,
            product = productWithVariantId.product,
            variantId = productWithVariantId.variantId
        )
    }

    internal fun itemsCountObserver(itemsCount: Int) {
        // Picks the plural form for the count, for example the singular form for 1 and the plural
        // form for 3, with the number inserted as the format argument.
        binding.favoriteItemsCount.text = binding.favoriteItemsCount.resources.getQuantityString(
            co.belvirex.app.R.plurals.common_plurals_items_count,
            itemsCount,
            itemsCount
        )
    }

    internal fun itemDeletedObserver(position: Int) {
        // The position comes from the view model and must match the adapter's current list.
        adapter.deleteItem(position)
    }

    internal fun editItemClickedObserver(wishlistVariant: WishlistItemUpdatedData) {
        val dialog = EditFavoriteItemDialogFragment.newInstance(
            wishlistVariant.productWithVariantId, wishlistVariant.wishlistId
        )
        // Shown in the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(childFragmentManager, this.tag)

        // The listener is keyed to the dialog's request key. A result without a
        // ProductWithVariantId under this bundle key is ignored.
        dialog.setFragmentResultListener("edit_favorite_item_request") { _, bundle ->
            val wishlistItemUpdatedData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "productWithVariantId",
                    ProductWithVariantId::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("productWithVariantId") as? ProductWithVariantId
            }

            wishlistItemUpdatedData?.let { item ->
                viewModel.onItemEdited(item)
            }
        }
    }

    internal fun confirmDeleteWishlistClickedObserver() {
        navigateBack()
    }

    internal fun itemEditedObserver(
        itemIndexAndProduct: Pair<Int, FavoriteItem.Item>
    ) {
        // Replaces one row by index, leaving the rest of the list untouched.
        adapter.replaceItem(
            itemIndexAndProduct.first,
            itemIndexAndProduct.second
        )
    }

    internal fun selectedWishlistNameObserver(name: String) {
        // An empty name leaves the existing toolbar title in place.
        if (name.isNotEmpty()) {
            (activity as? BaseActivity)?.supportActionBar?.title = name
        }
    }

    internal fun cartItemCountObserver(cartProductCount: Int) {
        // Stored so that a later onCreateOptionsMenu draws the badge with this count.
        this.cartProductCount = cartProductCount

        // Only the icon is swapped here. The menu build sets visibility.
        CartIconDrawableHelper.build(
            context = requireContext(),
            cartProductCount = this.cartProductCount,
            textSize = CART_ICON_DP,
            resultBlock = { bitmapDrawable ->
                cartMenuItem?.icon = bitmapDrawable
            }
        )
    }

    internal fun favoriteProductErrorObserver(message: String) {
        (activity as? BaseActivity)?.let { activity ->
            DialogHelper.showErrorDialog(
                context = activity,
                message = message
            )
        }
    }

    internal fun showEmptyViewObserver(show: Boolean) {
        // The list and the empty state are always toggled in opposite directions, so exactly one
        // of them is shown.
        if (show) {
            binding.favoritesRecyclerView.gone()
            binding.favoritesEmptyStateView.visible()
        } else {
            binding.favoritesRecyclerView.visible()
            binding.favoritesEmptyStateView.gone()
        }
    }

    internal fun progressObserver(show: Boolean) {
        // The list is made invisible rather than gone, so it keeps its layout space while loading,
        // but the count label is removed.
        if (show) {
            binding.progressIndicator.visible()
            binding.favoritesRecyclerView.invisible()
            binding.favoriteItemsCount.gone()
        } else {
            binding.progressIndicator.gone()
            binding.favoriteItemsCount.visible()
            binding.favoritesRecyclerView.visible()
        }
    }

    internal fun buildUrlToShareObserver(userId: String) {
        // Builds an https link with the path segments pages and wishlist. The link carries the
        // user id as cid, and as ctk the value that HmacSHA256Helper produces from that same user
        // id.
        val uriToShare = with(Uri.Builder()) {
            scheme("https")
                .authority("www.shop.example")
                .appendPath("pages")
                .appendPath("wishlist")
                .appendQueryParameter("cid", userId)
                .appendQueryParameter("ctk", HmacSHA256Helper.encode("HMAC_SECRET_PLACEHOLDER", userId))
            this
        }.build()
        shareWishlist(formattedTextToShare(uriToShare))
    }

    private fun setupSwipeAction() {
        // The helper gets the recycler view and the swipe width in pixels, and this fragment keeps
        // no reference to the instance.
        FavoritesSwipeHelper(
            this,
            requireActivity(),
            binding.favoritesRecyclerView,
            DimensionHelper.convertDpToPixel(SWIPE_DIMENSION, requireContext())
        )
    }

    private fun formattedTextToShare(uriToShare: Uri): String {
        val appName = getString(co.belvirex.app.R.string.app_name)
        // The link is appended directly after the formatted share text with no separator added.
        return ResourceRepository.getString(co.belvirex.app.R.string.wishlist_share, appName) + uriToShare
    }

    private fun shareWishlist(textToShare: String) {
        (activity as? BaseActivity)?.run { share(textToShare) }
    }

    // The main screen shows routes without a NavController: its routes open through the main activity.
    private fun navigateToRoute(route: String) {
        // When there is no controller, the query part is cut before routing, so
        // "wishlists/5/edit?wishlistUpdateSource=…" reaches MainNavigator as "wishlists/5/edit".
        safeFindNavController()?.navigate(route)
            ?: MainNavigator.openMainActivity(requireContext(), mapOf(MainNavigator.ROUTE to route.substringBefore('?')))
    }
}
