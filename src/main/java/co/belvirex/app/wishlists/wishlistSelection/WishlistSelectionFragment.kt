/*
 * Shows the user's wishlists and turns taps into navigation. Adapter clicks and the create menu
 * item go to WishlistSelectionViewModel, and the fragment acts on what its LiveData emits:
 * progress toggles the indicator, the list either fills the adapter or jumps straight to the first
 * wishlist, and each click event navigates by route string or by generated directions, depending
 * on navigateByRoute(). Wishlists are fetched again on every resume, so coming back from another
 * screen reloads them. A delete reaches the view model only after the user confirms a dialog.
 */
package co.belvirex.app.wishlists.wishlistSelection

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.commonandroid.extensions.safeFindNavController
import co.belvirex.app.GenericActivity
import co.belvirex.app.MainActivity
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.extensions.setThemeIconColor
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.FragmentWishlistSelectionBinding
import co.belvirex.app.wishlists.wishlistSelection.adapters.WishlistSelectionAdapter
import co.belvirex.app.wishlists.wishlistSelection.listeners.WishlistSelectionClickListener
import co.belvirex.commonandroid.extensions.navigation.navigateByRoute
import co.belvirex.commonandroid.extensions.setColor
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupSingleEventObserver
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.annotations.DoNotRename
import com.belvirex.tracker.events.WishlistHomeViewSource
import com.belvirex.tracker.events.WishlistSource
import com.belvirex.tracker.events.WishlistViewSource

@DoNotRename
class WishlistSelectionFragment :
    BaseFragmentBinding<FragmentWishlistSelectionBinding>(),
    WishlistSelectionClickListener {

    /**
     * Scoped to this fragment and created on first access, which is the logView call in onCreate.
     */
    private val wishlistSelectionViewModel: WishlistSelectionViewModel by lazy {
        ViewModelProvider(this)[WishlistSelectionViewModel::class.java]
    }

    /**
     * Lives as long as the fragment, not the view, with the fragment as its click listener; that
     * is why onDestroyView detaches it from the RecyclerView.
     */
    private val wishlistSelectionAdapter = WishlistSelectionAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // API 33 and up use the typed getSerializable, older versions cast the result; a missing
        // argument or one of another type gives null, and logView still receives that null.
        val wishlistHomeViewSource: WishlistHomeViewSource? = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("wishlist_home_view_source", WishlistHomeViewSource::class.java)
            } else {
                it.getSerializable("wishlist_home_view_source") as? WishlistHomeViewSource
            }
        }
        // Sits in onCreate rather than onResume, so the view is logged per fragment creation, not
        // each time the screen comes back.
        wishlistSelectionViewModel.logView(wishlistHomeViewSource)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Observers and views are set up again each time the view is recreated, since the binding
        // is new each time.
        _binding = FragmentWishlistSelectionBinding.inflate(inflater, container, false)
        setupObservers()
        setupViews()
        return binding.root
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.menu_my_wishlists, menu)
        menu.setThemeIconColor()
        // A missing NavController counts as route-based navigation; in MainActivity the up arrow
        // then stays hidden and only shows when navigation uses the graph.
        val isNavigation = safeFindNavController()?.navigateByRoute() ?: true

        if (activity is MainActivity) {
            (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(!isNavigation)
        }

        if (activity is GenericActivity) {
            // Update the home button color
            var icon = ContextCompat.getDrawable(requireContext(), co.belvirex.app.R.drawable.ic_back_arrow_black)
            // The back arrow is tinted with the tertiary theme color only when one is available;
            // otherwise it keeps its drawable color.
            ThemesRepository.getThemeColors()?.colorTertiary?.let { color ->
                icon?.setColor(color)
            }
            (activity as? BaseActivity)?.supportActionBar?.setHomeAsUpIndicator(icon)
            (activity as? BaseActivity)?.supportActionBar?.setTitle(co.belvirex.app.R.string.wishlist_default_selection_label)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the create button is handled here; every other item falls through to the
        // superclass.
        return if (item.itemId == R.id.createWishlistBtn) {
            wishlistSelectionViewModel.onCreateWishlistClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        // Runs on every resume, including the first, so there is no separate initial fetch.
        wishlistSelectionViewModel.fetchWishlists()
        super.onResume()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so detaching it lets the old RecyclerView go.
        binding.wishlistSelectionRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onWishlistClicked(wishlist: Wishlist) {
        wishlistSelectionViewModel.onWishlistClicked(wishlist)
    }

    override fun onItemEditClicked(wishlist: Wishlist) {
        wishlistSelectionViewModel.onEditWishlistClicked(wishlist)
    }

    override fun onItemDeleteClicked(wishlist: Wishlist) {
        wishlistSelectionViewModel.onDeleteWishlistClicked(wishlist)
    }

    private fun setupViews() {
        binding.wishlistSelectionRecyclerView.apply {
            offsetChildrenVertical(
                resources.getDimension(R.dimen.wishlist_selection_margin).toInt()
            )
            adapter = wishlistSelectionAdapter
        }
    }

    private fun setupObservers() {
        setupObserver(wishlistSelectionViewModel.progressLiveData to ::progressObserver)
        setupObserver(wishlistSelectionViewModel.userWishlistsLiveData to ::userWishlistObserver)
        setupObserver(wishlistSelectionViewModel.wishlistClickedSingleEvent to ::wishlistClickedObserver)
        setupObserver(wishlistSelectionViewModel.editWishlistClickedSingleEvent to ::editWishlistClickedObserver)
        setupObserver(wishlistSelectionViewModel.deleteWishlistClickedSingleEvent to ::deleteWishlistClickedObserver)

        setupSingleEventObserver(
            wishlistSelectionViewModel.createWishlistClickedSingleEvent to ::createWishlistClickedObserver
        )
    }

    private fun progressObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    private fun userWishlistObserver(data: Pair<List<Wishlist>, Boolean>) {
        // The Boolean comes from the view model and says whether to stay on the selection list.
        val (wishlist, shouldSelectDefault) = data

        // Example: with route navigation or no controller, the flag false and lists [A, B], the
        // screen jumps to "wishlists/<A's listId>" and the adapter is never filled; an empty list
        // or a true flag shows the list instead.
        if ((safeFindNavController()?.navigateByRoute() ?: true) && !shouldSelectDefault && wishlist.isNotEmpty()) {
            navigateToRoute(
                "wishlists/${wishlist[0].listId}"
            )
        } else {
            wishlistSelectionAdapter.wishlists = wishlist
        }
    }

    private fun wishlistClickedObserver(data: Pair<Wishlist, Boolean>) {
        val (wishlist, isDeletable) = data

        val popup: NavController? = safeFindNavController()
        // True when there is no controller or it reports route navigation; the else branch runs
        // only with a non-null controller that returned false.
        if (popup?.navigateByRoute() != false) {
            // Example: listId 42, deletable true gives
            // "wishlists/42?deletable=true&wishlistViewSource=wishlist_home".
            navigateToRoute(
                "wishlists/${wishlist.listId}?" +
                    "deletable=$isDeletable&" +
                    "wishlistViewSource=${WishlistViewSource.wishlist_home}"
            )
        } else {
            popup.navigate(
                WishlistSelectionFragmentDirections.actionWishlistDetails(
                    listId = wishlist.listId,
                    deletable = isDeletable,
                    viewSource = WishlistViewSource.wishlist_home,
                )
            )
        }
    }

    private fun createWishlistClickedObserver() {
        val popup: NavController? = safeFindNavController()

        // Same rule as for wishlist clicks: a missing controller also takes the route branch.
        if (popup?.navigateByRoute() != false) {
            navigateToRoute(
                "wishlists/create?source=${WishlistSource.wishlist_home}"
            )
        } else {
            // Passes only the source, with no listId, so the edit screen opens for a new wishlist.
            popup.navigate(
                WishlistSelectionFragmentDirections.actionWishlistEdit(
                    source = WishlistSource.wishlist_home
                )
            )
        }
    }

    private fun editWishlistClickedObserver(data: Wishlist) {
        val popup: NavController? = safeFindNavController()
        if (popup?.navigateByRoute() != false) {
            navigateToRoute("wishlists/${data.listId}/edit")
        } else {
            // Same destination as creation, told apart only by the listId it passes.
            popup.navigate(WishlistSelectionFragmentDirections.actionWishlistEdit(listId = data.listId))
        }
    }

    private fun deleteWishlistClickedObserver(wishlist: Wishlist) {
        showDeleteListDialog(wishlist)
    }

    /**
     * Always returns true; cancelling or dismissing does nothing, and the view model hears about
     * the delete only from the positive button.
     */
    private fun showDeleteListDialog(wishlist: Wishlist): Boolean {
        DialogHelper.showAlertDialog(
            requireActivity(),
            getString(co.belvirex.app.R.string.wishlist_delete),
            getString(co.belvirex.app.R.string.wishlist_favorite_confirm_delete_message),
            co.belvirex.app.R.string.wishlist_delete_button_text,
            co.belvirex.app.R.string.common_cancel,
            positiveButtonAction = {
                wishlistSelectionViewModel.onConfirmDeleteListClicked(wishlist)
            },
            negativeButtonAction = {},
            isCancelable = true
        )

        return true
    }

    // The main screen shows routes without a NavController: its routes open through the main activity.
    private fun navigateToRoute(route: String) {
        // Without a controller the query is dropped, so
        // "wishlists/42?deletable=true&wishlistViewSource=wishlist_home" reaches the main activity
        // as "wishlists/42".
        safeFindNavController()?.navigate(route)
            ?: MainNavigator.openMainActivity(requireContext(), mapOf(MainNavigator.ROUTE to route.substringBefore('?')))
    }
}
