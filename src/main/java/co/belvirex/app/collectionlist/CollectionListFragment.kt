/*
 * Shows the browse screen: a RecyclerView of collections with a search bar. Once the view exists
 * and the activity's start-up repository is initialized, it subscribes to three view-model streams
 * and asks the view model to load collections. Each list state rebuilds the adapter, loading
 * toggles the progress indicator, and the home UI state records whether Search is a bottom tab.
 * Item taps open either a product list or a sub-items screen, and search taps route to the search
 * destination.
 */
package co.belvirex.app.collectionlist

import android.app.ActivityOptions
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.collectionlist.databinding.FragmentCollectionListBinding
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.pokos.CollectionListState
import co.belvirex.app.collectionlist.viewHolders.CollectionListAdapter
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.commonandroid.extensions.safeFindNavController
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.commonuicompose.state.HomeUIState
import co.belvirex.utilities.annotations.DoNotRename
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.bumptech.glide.Glide

@DoNotRename
class CollectionListFragment : BaseFragmentBinding<FragmentCollectionListBinding>(),
    OnCollectionItemClickListener, SearchBarListener {

    /**
     * Created lazily on first use, which happens in onViewCreated once start-up is initialized.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(CollectionListViewModel::class.java) }

    private val analyticsHelper: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }
    private val collectionListNavigator by lazy { CollectionListNavigator() }

    /**
     * Stays false until a home UI state with bottom-tab navigation arrives; onSearchBarClicked
     * reads it to decide whether to pop back to the main route first.
     */
    private var isSearchInBottomNav: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCollectionListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A host that is not a BaseActivity, or a null repository, compares unequal to true, so
        // the screen then stays empty: no observers, no fetch and no analytics event.
        if ((activity as? BaseActivity)?.appStartUpRepository?.isInitialized() == true) {
            registerObservers()
            viewModel.fetchCollections()
            analyticsHelper.logBrowseOpened()
        }
    }

    override fun onDestroyView() {
        // Detaches the adapter before the view is torn down, so the adapter, built with this
        // fragment as its listeners, is not kept by the RecyclerView past the view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun registerObservers() {
        with(viewModel) {
            this@CollectionListFragment.setupObserver(collectionListStateLiveData to ::collectionListStateObserver)
            this@CollectionListFragment.setupObserver(loadingLiveData to ::loadingObserver)
            this@CollectionListFragment.setupObserver(homeUIStateLiveData to ::homeUIStateObserver)
        }
    }

    private fun loadingObserver(isLoading: Boolean) {
        when(isLoading) {
            true -> binding.progressIndicator.visible()
            false -> binding.progressIndicator.gone()
        }
    }

    private fun homeUIStateObserver(homeUIState: HomeUIState?) {
        // Only states with bottom-tab navigation update the flag; a null state or another
        // navigation mode keeps the previous value. For example, screens labelled Home, SEARCH and
        // Cart give true, since the match ignores case.
        if (homeUIState?.navigateByBottomTab == true) {
            homeUIState.navigationState.screens.any { it.label.contentEquals("Search", ignoreCase = true) }
                .orFalse().also { isSearchInBottomNav = it }
        }
    }

    private fun collectionListStateObserver(state: CollectionListState) {
        // Each emitted state builds a fresh adapter rather than updating the current one, so the
        // barcode and photo-search flags take effect and the layout animation replays on every
        // emission.
        CollectionListAdapter(
            Glide.with(this@CollectionListFragment),
            this,
            this,
            state.showBarcodeScanner,
            state.showPhotoSearch
        ).apply {
            collectionItems = state.collectionItems
            binding.recyclerView.adapter = this
            binding.recyclerView.scheduleLayoutAnimation()
        }
    }

    override fun onCollectionItemClick(collectionItem: CollectionItem) {
        val context = requireContext()
        val startActivityIntent = when {
            // A null navigation item, or one with no sub items, is a leaf and opens the product
            // list for its collection; an item with sub items opens the sub-items screen instead.
            collectionItem.navigationItem?.subItems.isNullOrEmpty() -> {
                val collection = collectionItem.collection
                analyticsHelper.logBrowseCollectionClicked(collection)
                collectionListNavigator.getProductListActivityIntent(
                    context,
                    collection
                )
            }
            else -> {
                analyticsHelper.logBrowseSubMenuCollectionOpened(collectionItem.title)
                collectionListNavigator.getSubItemsActivityIntent(
                    context,
                    collectionItem
                )
            }
        }

        // The scene transition bundle comes from the hosting activity, while the intent is started
        // from the fragment's context.
        context.startActivity(
            startActivityIntent,
            ActivityOptions
                .makeSceneTransitionAnimation(requireActivity())
                .toBundle()
        )
    }

    override fun onSearchBarClicked(view: View) {
        analyticsHelper.logSearchBarBlockClicked()
        // When Search is a bottom tab, the stack is popped down to main, which is kept, so the
        // search destination then sits directly above it.
        if (isSearchInBottomNav) {
            safeFindNavController()?.popBackStack(
                route = "main",
                inclusive = false,
            )
        }
        // If no NavController is found, the chain yields null and the main activity is opened with
        // its route set to search.
        safeFindNavController()?.navigate("search")
            ?: MainNavigator.openMainActivity(requireContext(), mapOf(MainNavigator.ROUTE to "search")) // the main screen has no NavController
    }
}
