/*
 * Runs a product search screen: the search bar sends queries to SearchViewModel, and the view
 * model's LiveData streams drive the result list, empty state, progress bar, recommendation pills,
 * optional tabs and navigation to other screens. initFragment sets things up in a fixed order:
 * toolbar and search bar, then view listeners, then observers, then the list. Two activity-result
 * launchers bring data back from the screens this one opens. A products-list result can carry a
 * query, which is stored in initialSearch, written back into the search bar, and followed by a
 * rebuild of the tabs from the current multi-page search value.
 */
package co.belvirex.app.search.modules.search

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.FragmentSearchBinding
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.modules.search.viewobjects.SearchTab
import co.belvirex.app.search.modules.search.viewobjects.SearchTabs
import co.belvirex.app.search.utils.adapters.ProductSearchAdapter
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.shopify.toProductAnalyticsModel
import co.belvirex.app.utils.helpers.DeepLinkHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.setupNullableObserver
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.getCompatColor
import co.belvirex.commonandroid.extensions.recyclerview.endOfListReachedListener
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.isVisible
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.SearchInfo
import co.belvirex.commonui.customviews.SearchBar
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem
import co.belvirex.utilities.annotations.DoNotRename
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource

@DoNotRename
class SearchFragment :
    BaseFragmentBinding<FragmentSearchBinding>(),
    ItemsClickListener,
    InlineSelectorPillListener {

    /**
     * Built lazily on first use, which comes during initFragment when the search bar is wired to
     * the view model's callbacks.
     */
    private val viewModel: SearchViewModel by lazy(SearchViewModelProducer(this))

    /**
     * Lazy, so the same adapter instance is reattached if the view is recreated. Clicks on its
     * items come back to this fragment through ItemsClickListener.onProductClicked.
     */
    private val adapter by lazy {
        ProductSearchAdapter(Glide.with(this), this)
    }

    /**
     * Query returned by the products list screen, used to prefill the search bar. Null means there
     * is nothing to prefill, and empty strings are never stored.
     */
    private var initialSearch: String? = null

    /**
     * Registered as a field so it exists before the fragment is created, which
     * registerForActivityResult requires. Only RESULT_OK changes the screen; any other result code
     * leaves the query, tabs and search bar as they were.
     */
    private val startProductsListPageCompleted =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    it.getStringExtra("search_query")?.takeIf { it.isNotEmpty() }?.let {
                        initialSearch = it
                    }
                }
                // multiPageSearchObserver only adds tabs, so without clearing first, replaying it
                // would append a second copy of every tab.
                binding.tabLayout.removeAllTabs()
                binding.searchBar.setInitialSearch()
                // Replays the current value directly instead of waiting for a new emission. If the
                // LiveData has no value yet, the tabs simply stay empty.
                viewModel.multiPageSearchLiveData.value?.let { multiPageSearchObserver(it) }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root itself.
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the scanner, photo search or product
        // screens, so the keyboard reopens each time.
        binding.searchBar.showKeyboard()
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the RecyclerView drop its reference to it while the view is
        // torn down. The lazy adapter survives and is set again in setupRecyclerView.
        binding.searchProductsRecyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     **************************************************************************************************
     * UI
     **************************************************************************************************
     */

    private fun initFragment() {
        // Observers are registered before the adapter is attached. Products that arrive early are
        // still kept, because productsObserver writes them to the lazy adapter, which
        // setupRecyclerView then attaches.
        setupToolbar()
        setupView()
        registerObservers()
        setupRecyclerView()
    }

    private fun setupView() = with(binding) {
        // Seeds the badge from the current value, or 0 when there is none. Later changes arrive
        // through updateProductsCount.
        cartIconView.load(count = viewModel.productsCountLiveData.value.orZero())
        cartIconView.setSafeOnClickListener {
            CartNavigator.openCartFromSource(requireContext(), CartViewSource.icon)
        }
        barcodeScannerLayout.setSafeOnClickListener {
            startBarcodeScanner()
        }
        photoSearchLayout.setSafeOnClickListener {
            openPhotoSearch()
        }

        searchRecommendationsView.init(this@SearchFragment)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tag is the SearchTab attached in multiPageSearchObserver; the safe cast
                // yields null for a tab without one. Recommended searches are refreshed on every
                // selection, including selections made in code.
                viewModel.onTabSelected(tab?.tag as? SearchTab)
                viewModel.setupRecommendedSearches()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        setupCollectionsRecommendationsView()
    }

    private fun setupToolbar() = with(binding) {
        searchToolbar.setNavigationIcon(R.drawable.ic_back_arrow_black)
        searchToolbar.setNavigationOnClickListener {
            navigateBack()
        }
        setupSearchBar(searchBar)
    }

    /**
     * Kept as function values so they match the (Boolean) -> Unit observer type. Each emission
     * wraps the view in a new visibility helper.
     */
    private val setSearchRecommendationsVisible: (Boolean) -> Unit = { visible ->
        SearchRecommendationsVisibility(binding.searchRecommendationsView).set(visible)
    }

    private val setCollectionsRecommendationsVisible: (Boolean) -> Unit = { visible ->
        CollectionsRecommendationsVisibility(binding.collectionsRecommendationsView).set(visible)
    }

    /**
     * Each pair binds one LiveData to its handler. productsLiveData uses the nullable variant so a
     * null can reach productsObserver, which treats null differently from an empty list.
     */
    private fun registerObservers() = with(viewModel) {
        setupNullableObserver(
            productsLiveData to this@SearchFragment::productsObserver,
        )
        setupObserver(
            progressLiveData to this@SearchFragment::progressObserver,
        )
        setupObserver(
            productsCountLiveData to this@SearchFragment::updateProductsCount,
        )
        setupObserver(
            showBarcodeScannerLiveData to this@SearchFragment::showBarcodeScannerObserver,
        )
        setupObserver(
            showSearchRecommendationsLiveData to setSearchRecommendationsVisible,
        )
        setupObserver(
            showCollectionsRecommendationsLiveData to setCollectionsRecommendationsVisible,
        )
        setupObserver(
            searchRecommendationsTypeLiveData to this@SearchFragment::searchRecommendationsTypeObserver,
        )
        setupObserver(
            searchRecommendationsLiveData to this@SearchFragment::searchRecommendationsViewObserver,
        )
        setupObserver(
            collectionsRecommendationsLiveData to this@SearchFragment::collectionRecommendationsViewObserver,
        )
        setupObserver(
            showPhotoSearchLiveData to this@SearchFragment::showPhotoSearchObserver,
        )
        setupObserver(
            clearSearchLiveData to this@SearchFragment::showClearSearchObserver,
        )
        setupObserver(
            multiPageSearchLiveData to this@SearchFragment::multiPageSearchObserver,
        )
        setupObserver(
            showProductsListPageLiveData to this@SearchFragment::showProductsListPageObserver,
        )
        setupObserver(
            redirectEvent to this@SearchFragment::redirectObserver,
        )
    }

    private fun setupRecyclerView() {
        with(binding) {
            searchProductsRecyclerView.adapter = adapter
            // If the layout manager is not a LinearLayoutManager, the list still shows results but
            // never asks the view model for more pages.
            val layoutManager = searchProductsRecyclerView.layoutManager as? LinearLayoutManager?
            layoutManager ?: return
            searchProductsRecyclerView.endOfListReachedListener(
                layoutManager = layoutManager,
                action = viewModel::onEndOfListReached
            )
        }
    }

    /**
     * A result reaches the view model only when the code is RESULT_OK and the "scannedCode" extra
     * is present. Cancelled scans and missing extras are ignored.
     */
    private val getBarcodeScannerResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val barcodeScannerResult =
                    result.data?.getStringExtra("scannedCode")
                if (barcodeScannerResult != null) {
                    viewModel.barcodeCaptured(barcodeScannerResult)
                }
            }
        }

    private fun startBarcodeScanner() {
        val intent = Intent(requireContext(), BarcodeScannerActivity::class.java)
        getBarcodeScannerResult.launch(intent)
        // Called right after the launch so the fade animations apply to the transition into the
        // scanner.
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    private fun openPhotoSearch() {
        startActivity(Intent(activity?.baseContext, PhotoSearchActivity::class.java))
    }

    private fun setupCollectionsRecommendationsView() = with(binding) {
        // Collection pills get their own listener because the fragment's own
        // onInlineSelectorPillClicked serves search recommendation pills. The pill index is
        // resolved against the view model's collection list. The screen is launched through
        // startProductsListPageCompleted so that any query it returns is applied here.
        collectionsRecommendationsView.init(
            object : InlineSelectorPillListener {
                override fun onInlineSelectorPillClicked(pillText: String, index: Int) {
                    hideKeyboard()
                    val intent = ProductsListNavigator().getProductsListActivityIntent(
                        packageName = requireContext().packageName,
                        source = CollectionViewSource.advanced_search,
                        collection = viewModel.getCollectionAtIndex(index)
                    )
                    startProductsListPageCompleted.launch(intent)
                }
            }
        )
    }

    /**
     **************************************************************************************************
     * Search Bar
     **************************************************************************************************
     */

    private fun setupSearchBar(view: View) {
        (view as? SearchBar)?.run {
            // Tapping the search icon and pressing the keyboard search key both send the bar's
            // current text to openSearchResults. Text changes go to viewModel.search. If the view
            // is not a SearchBar, none of this wiring happens.
            setup(
                onSearchChanged = viewModel::search,
                onSearchIconClicked = { openSearchResults() },
                onKeyboardSearchButtonClicked = { openSearchResults() },
                onClearSearchIconClicked = viewModel::clearSearch,
            )

            setInitialSearch()
        }
    }

    private fun SearchBar.openSearchResults() {
        viewModel.openSearchResults(text)
    }

    private fun SearchBar.setInitialSearch() {
        initialSearch?.let {
            setText(it)
        }
    }

    /**
     **************************************************************************************************
     * Observable Handlers
     **************************************************************************************************
     */

    internal fun productsObserver(products: List<ProductSearchItem>?) {
        // Three states: null hides the empty state, list and title, meaning there is nothing to
        // show; an empty list shows only the empty state; any items show the list and title and
        // hide the empty state.
        if (products.isNullOrEmpty()) {
            if (products == null) {
                binding.searchEmptyStateView.gone()
            } else {
                binding.searchEmptyStateView.visible()
            }

            binding.searchProductsRecyclerView.gone()
            binding.titleTextView.gone()
        } else {
            binding.searchEmptyStateView.gone()

            binding.searchProductsRecyclerView.visible()
            adapter.products = products

            binding.titleTextView.visible()
        }
    }

    internal fun progressObserver(isLoading: Boolean) {
        binding.progressIndicator.isVisible = isLoading
    }

    internal fun updateProductsCount(productCount: Int) {
        binding.cartIconView.updateProductsCount(productCount)
    }

    internal fun showBarcodeScannerObserver(showBarcodeScanner: Boolean?) {
        // A null value counts as false, so the scanner entry stays hidden until the view model
        // says true.
        binding.barcodeScannerLayout.isVisible = showBarcodeScanner == true
    }

    /**
     * The value is used as a string resource id, so it must name an existing string, or Resources
     * throws.
     */
    internal fun searchRecommendationsTypeObserver(searchRecommendationsType: Int) {
        binding.searchRecommendationsView.setTitle(
            resources.getString(
                searchRecommendationsType
            )
        )
    }

    /**
     * Each title becomes a pill with the primary text colour. The selected colour is the theme's
     * secondary colour, or null when the theme or that colour is missing.
     */
    internal fun searchRecommendationsViewObserver(list: List<String>) {
        binding.searchRecommendationsView.setPills(
            list.map { title ->
                InlineSelectorPillViewItem(
                    name = title,
                    textColor = requireContext().getCompatColor(R.color.text_primary),
                    selectedColor = ThemesRepository.getThemeColors()?.colorSecondary?.getAsColor()
                )
            }
        )
        binding.searchRecommendationsView.setTitleColor(
            requireContext().getCompatColor(
                R.color.text_primary
            )
        )
    }

    /**
     * A null list leaves the existing pills untouched, but the title and its colour are still set.
     */
    internal fun collectionRecommendationsViewObserver(list: List<BelvirexCollection>?) {
        list?.let {
            binding.collectionsRecommendationsView.setPills(
                list.map {
                    InlineSelectorPillViewItem(
                        name = it.displayTitle,
                        textColor = requireContext().getCompatColor(R.color.text_primary),
                        selectedColor = ThemesRepository.getThemeColors()?.colorSecondary?.getAsColor()
                    )
                }
            )
        }
        binding.collectionsRecommendationsView.setTitle(resources.getString(R.string.collections_title))
        binding.collectionsRecommendationsView.setTitleColor(
            requireContext().getCompatColor(
                R.color.text_primary
            )
        )
    }

    internal fun showPhotoSearchObserver(showPhotoSearch: Boolean?) {
        binding.photoSearchLayout.isVisible = showPhotoSearch == true
    }

    internal fun showClearSearchObserver(showClearSearch: Boolean) {
        binding.searchBar.showClearSearch(showClearSearch)
    }

    internal fun showProductsListPageObserver(searchInfo: SearchInfo) {
        val intent = ProductsListNavigator().getProductsListActivityIntent(
            packageName = requireContext().packageName,
            source = CollectionViewSource.advanced_search,
            searchInfo = searchInfo
        )
        // Uses the same launcher as the collection pills, so a query returned from the products
        // list is written back into the search bar.
        startProductsListPageCompleted.launch(intent)
    }

    /**
     * When disabled, the tabs are hidden and recommended searches are refreshed without any tabs
     * being added. When enabled, one tab per SearchTab is added, tagged with that SearchTab.
     */
    internal fun multiPageSearchObserver(multiPageSearch: SearchTabs) {
        val isEnabled = multiPageSearch.isEnabled.orFalse()
        binding.tabLayout.isVisible = isEnabled
        if (!isEnabled) {
            viewModel.setupRecommendedSearches()
            return
        }

        multiPageSearch.tabs.forEach { searchTab ->
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setText(
                    searchTab.title
                ).setTag(searchTab)
            )
        }
        // The position chosen for the "multiBlockName" argument falls back to 0 when
        // getSelectedPosition returns null. getTabAt returns null for an out-of-range position,
        // and then nothing is selected here.
        binding.tabLayout.getTabAt(
            multiPageSearch.getSelectedPosition(
                arguments?.getString(
                    "multiBlockName"
                )
            ).orZero()
        )?.select()
        // Reports the tab to the view model directly, because select() on a tab that is already
        // selected only fires onTabReselected, which the listener ignores.
        viewModel.onTabSelected(
            multiPageSearch.getSelectedTab(
                arguments?.getString(
                    "multiBlockName"
                )
            )
        )
    }

    internal fun redirectObserver(redirectLink: Uri) {
        // Navigation for the emitted link is handed entirely to DeepLinkHelper, using the hosting
        // activity.
        DeepLinkHelper().navigateViaDeepDive(requireActivity(), redirectLink)
    }

    /**
     **************************************************************************************************
     * Action Handlers
     **************************************************************************************************
     */

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        // Closes the keyboard and logs the selection with the search type taken from the product's
        // source, then opens the details screen.
        hideKeyboard()
        AnalyticsHelper.newInstance().logProductSelectedAfterSearch(
            product = productWithIntentParams.product.toProductAnalyticsModel(),
            searchType = productWithIntentParams.searchTypeFromProductSource,
        )
        ProductDetailsNavigator.getProductDetailsActivityIntent(
            packageName = packageName,
            source = productWithIntentParams.source,
            product = productWithIntentParams.product,
            collection = productWithIntentParams.collection
        ).apply {
            // Assigning flags replaces any the intent already had. CLEAR_TOP closes the activities
            // above an existing details activity in the task instead of stacking another one on
            // top.
            this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(this)
        }
    }

    /**
     * Used for search recommendation pills only. The pill text goes to the view model and is also
     * written into the search bar so the field shows what was chosen.
     */
    override fun onInlineSelectorPillClicked(pillText: String, index: Int) {
        hideKeyboard()
        viewModel.onInlineSelectorPillClicked(pillText)
        binding.searchBar.setText(pillText)
    }

}
