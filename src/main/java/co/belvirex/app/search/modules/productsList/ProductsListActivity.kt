/*
 * Shows a product list for a collection, a related category or a search, and acts as the view for
 * ProductsListViewModel. onCreate reads the parceled collection, builds the views, subscribes to
 * the view model's LiveData streams, and then passes the remaining intent extras to
 * viewModel.onCreate. User actions go back to the view model or to navigators, and the view
 * model's emissions redraw the list, filter pills, sort control, title and dialogs. Two scroll
 * listeners on the recycler view slide the actions card in and out and ask for more products near
 * the end. Results from product details (request code 1057) and from the sort and filter sheets
 * come back through the activity-result and fragment-result callbacks.
 */
package co.belvirex.app.search.modules.productsList

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionManager
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ActivityProductsListBinding
import co.belvirex.app.search.models.ErrorType
import co.belvirex.app.search.modules.filters.FilterDialogBottomSheet
import co.belvirex.app.search.modules.search.RelatedCategoriesAdapter
import co.belvirex.app.search.modules.search.RelatedCategoriesAdapterInterface
import co.belvirex.app.search.modules.search.RelatedCategoriesViewHolderListener
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.app.utils.adapters.ProductsListAdapter
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.enums.CollectionResultAction
import co.belvirex.app.utils.extensions.shopify.toProductAnalyticsModel
import co.belvirex.app.utils.extensions.updateBackgroundColor
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.helpers.DeepLinkHelper
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonandroid.extensions.recyclerview.onScrolled
import co.belvirex.commonandroid.extensions.recyclerview.removeItemAnimator
import co.belvirex.commonandroid.extensions.updateLayoutOnTransitionEnd
import co.belvirex.commonandroid.extensions.view.isVisible
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlag
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.models.RelatedCategory
import co.belvirex.commondomain.models.SearchInfo
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commonui.extensions.activity.setSlideAnimation
import co.belvirex.commonui.extensions.activity.showSuccessSnackbar
import co.belvirex.commonui.extensions.activity.showWarningSnackbar
import co.belvirex.commonui.helpers.DimensionHelper
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.listeners.ScrollBottomListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Serves as the listener for the product adapter, list-bottom events, favorite toggles, countdown
 * timers and related-category taps, so each interface callback below runs on this activity.
 */
class ProductsListActivity :
    BaseToolbarActivity(),
    ItemsClickListener,
    ScrollBottomListener,
    FavoriteProductListener,
    CountdownTimerListener,
    RelatedCategoriesViewHolderListener {

    companion object {
        /**
         * Milliseconds productsObserver waits after setProducts before it smooth-scrolls back to
         * position 0.
         */
        private const val DELAY_FOR_SCROLL = 300L
        /**
         * The card is toggled by scroll direction only when the adapter holds more than this many
         * items. With 4 or fewer items, every scroll shows the card.
         */
        private const val AVERAGE_VIEW_COUNT_TO_ALLOW_SCROLL = 4
        /**
         * Vertical scroll delta that must be exceeded in one callback. For example, dY 41 hides
         * the card, dY -41 shows it, and any value from -40 to 40 leaves it unchanged.
         */
        private const val SCROLL_DELTA = 40
    }

    /**
     * Assigned in onCreate right after inflation; every member that reads it must run after that
     * point.
     */
    lateinit var binding: ActivityProductsListBinding

    /**
     * Created lazily on first access through the producer, which receives this activity.
     */
    internal val viewModel: ProductsListViewModel by lazy(ProductsListViewModelProducer(this))
    private val analyticsHelper: AnalyticsInterface by lazy(ProductsListAnalyticsHelperProducer)
    /**
     * Read once from the feature flag when the activity is constructed. It is how many items from
     * the end of the list the paging listener starts requesting more.
     */
    internal val visibleThresholdBeforeListScroll =
        LaunchDarklyFeatureFlag().plpVisibleThresholdBeforeListScroll
    /**
     * Slide-from-top transition aimed at the actions card. It is built in setupActionsCard and
     * cleared in onDestroy; when it is null, startActionsCardAnimation changes visibility without
     * animating.
     */
    private var actionBarSlideTransition: Slide? = null
    /**
     * Built on the first sort tap and reused afterwards, so it keeps the option list it was
     * created with. showDefaultSortOptionObserver also resets it.
     */
    private var sortDialogBottomSheet: SortDialogBottomSheet? = null
    /**
     * Replaced on every filter-button tap, and dismissed and cleared whenever new filter options
     * arrive. updateFiltersDialog sends categories only to the sheet held here.
     */
    private var filterDialogBottomSheet: FilterDialogBottomSheet? = null
    /**
     * Lazy, so collection and isCollection are captured at first access. setupView touches it only
     * after onCreate has assigned both.
     */
    private val adapter by lazy {
        ProductsListAdapter(
            glide = Glide.with(this),
            clickListener = this@ProductsListActivity,
            source = ProductViewSource.collections_page,
            addToCartEnabled = BelvirexConfiguration.isQuickAddEnabled(),
            favoriteProductListener = this@ProductsListActivity,
            collection = collection,
            countdownTimerListener = this@ProductsListActivity,
            isCollection = isCollection,
            lifecycleOwner = this
        )
    }
    /**
     * Lazy because it needs binding.rvRelatedCategories, which exists only after inflation.
     */
    private val relatedCategoriesAdapter: RelatedCategoriesAdapterInterface by lazy {
        RelatedCategoriesAdapter(
            recyclerView = binding.rvRelatedCategories,
            listener = this@ProductsListActivity
        )
    }

    /**
     * Parceled from the "collection" extra. It is null when the screen is opened by handle, id or
     * search instead.
     */
    private var collection: BelvirexCollection? = null
    private var isCollection: Boolean = false
    /**
     * True from the start of a slide until its end callback runs. While true, both show and hide
     * requests are ignored.
     */
    private var isRunningAnimation = false

    private val canShowActionsCard: Boolean
        get() = !binding.actionsCard.isVisible && !isRunningAnimation

    private val canHideActionsCard: Boolean
        get() = binding.actionsCard.isVisible && !isRunningAnimation

    /**
     * setSlideAnimation is registered before super.onCreate with a callback that shows the actions
     * card. After inflation, the order matters: collection must be set before setupView first
     * touches the lazy adapter, and observers are registered before the view model is loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setSlideAnimation { showActionsCard() }
        super.onCreate(savedInstanceState)

        binding = ActivityProductsListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // the typed getParcelableExtra overload only exists from API 33 on
        collection = intent?.let {
            // On older APIs the extra is read untyped, and the safe cast yields null when it holds
            // another Parcelable type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("collection", BelvirexCollection::class.java)
            } else {
                it.getParcelableExtra<Parcelable>("collection") as? BelvirexCollection
            }
        }

        // Fixed once here and handed to the adapter; it is not updated later.
        isCollection = collection.isNotNull()

        setupView()
        registerObservers()
        loadViewModel(collection)
    }

    /**
     * Only RESULT_OK results are handled; cancelled results change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 1057 is the request code passed to openProductDetailsForResult. For example,
                // adapter_position 3 with is_product_favorite true, for a row not yet marked
                // favorite, sets the flag and redraws only row 3.
                1057 -> {
                    val adapterPosition = data?.getSerializableExtra("adapter_position") as? Int
                    if (adapterPosition != null) {
                        // A missing or non-Boolean favorite extra counts as false.
                        val isProductFavorite = data?.getSerializableExtra("is_product_favorite") as? Boolean == true
                        val product = adapter.products[adapterPosition]
                        if (product.favorite != isProductFavorite) {
                            product.favorite = isProductFavorite
                            adapter.notifyItemChanged(adapterPosition)
                        }
                    }
                    // Only a COUNTDOWN_TIMER_FINISH action makes the returned launched product
                    // reach the view model.
                    val actions = data?.getSerializableExtra("action") as? Array<CollectionResultAction>
                    if (actions?.contains(CollectionResultAction.COUNTDOWN_TIMER_FINISH) == true) {
                        getProductLaunchedExtra(data)
                    }
                }
                // After the sign-in prompt shown by noSessionObserver succeeds, the view model is
                // told the user has logged in.
                DialogHelper.SIGN_IN_TO_TRACK_FAVORITES_REQUEST_CODE -> {
                    viewModel.onLogIn()
                }
            }
        }
    }

    override fun onDestroy() {
        // Ends any slide still running on the root layout before the transition reference is
        // dropped.
        TransitionManager.endTransitions(binding.rootLayout)
        actionBarSlideTransition = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // super is not called. The activity closes through finishActivityWithSearchTextResult, so
        // the caller still receives the search text.
        viewModel.onBackPressed(this)
        finishActivityWithSearchTextResult()
    }

    override fun onResume() {
        // Resyncs the spinner with the last emitted progress value; no value yet counts as hidden.
        binding.progressIndicator.setVisible(viewModel.progressLiveData.value ?: false)
        super.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item finishes with the search-text result and then still falls through to the
        // base handling.
        if (item.itemId == android.R.id.home) {
            finishActivityWithSearchTextResult()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun finishActivityWithSearchTextResult() {
        // The caller receives the current search bar text under "search_query", with RESULT_OK
        // even when the text is empty. The view model's search is cleared before finishing.
        val result = Intent().apply {
            putExtra("search_query", binding.searchBar.text)
        }
        viewModel.clearSearch()
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onHomeClicked() {
        // Reports the home tap to the view model in the same way as a back press, after the base
        // handling.
        super.onHomeClicked()
        viewModel.onBackPressed(this)
    }

    private fun getProductLaunchedExtra(data: Intent?) {
        // let runs even when the extra is absent. Anything that is not a Storefront.Product is
        // ignored.
        data?.getSerializableExtra("product_launched").let {
            (it as? Storefront.Product)?.let {
                viewModel.onProductLaunched(it)
            }
        }
    }

    private fun setupView() {
        setupActionsCard()
        // Starts the cart badge at the current count, or 0 before any emission;
        // updateProductsCount keeps it current afterwards.
        binding.cartIconView.load(viewModel.productsCountLiveData.value.orZero())
        binding.cartIconView.setSafeOnClickListener {
            CartNavigator.openCartFromSource(this, CartViewSource.icon)
        }
        binding.productListToolbar.apply {
            setupToolbar(this)
            updateToolbarItemsColor()
            updateBackgroundColor()
        }
        // Cleared so no default label shows; the view model's title arrives through updateTitle.
        title = ""
        binding.recyclerView.removeItemAnimator()
        binding.recyclerView.adapter = adapter
    }

    private fun setupActionsCard() {
        actionBarSlideTransition = Slide(Gravity.TOP).apply {
            addTarget(binding.actionsCard)
        }
        binding.filterBy.setSafeOnClickListener {
            // Each tap creates and shows a fresh sheet and listens for its applied filters.
            // updateFilters then makes the view model emit updateFiltersDialogSingleEvent, which
            // fills this new sheet.
            filterDialogBottomSheet = FilterDialogBottomSheet().also {
                it.show(supportFragmentManager, null)
                it.setFragmentResultListener(
                    "filter_dialog_apply_filters",
                    FilterResultListener(this@ProductsListActivity)
                )
            }
            viewModel.updateFilters()
        }
        setupScrollListener()
        // Tapping a pill removes the filter at that pill's index through the view model.
        binding.activeFilters.init(
            listener = object : InlineSelectorPillListener {
                override fun onInlineSelectorPillClicked(pillText: String, index: Int) {
                    viewModel.removeSingleFilter(index)
                }
            },
            showIconInformation = true
        )
    }

    private fun loadViewModel(collection: BelvirexCollection?) {
        // If app start-up has not been initialized, the screen closes without loading anything.
        if (appStartUpRepository.isInitialized()) {
            viewModel.onCreate(
                collectionRawId = intent?.getStringExtra("collection_shopify_id"),
                collectionHandle = intent?.getStringExtra("collectionHandle"),
                collection = collection,
                source = intent?.getSerializableExtra("source") as? CollectionViewSource,
                relatedCategoryData = intent?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelableExtra("related_category_data", RelatedCategoryData::class.java)
                    } else {
                        it.getParcelableExtra<Parcelable>("related_category_data") as? RelatedCategoryData
                    }
                },
                searchInfo = intent?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelableExtra("search_info", SearchInfo::class.java)
                    } else {
                        it.getParcelableExtra<Parcelable>("search_info") as? SearchInfo
                    }
                }
            )
        } else {
            finish()
        }
    }

    private fun showActionsCard() {
        // Skipped while the card is already visible or a slide is running.
        if (canShowActionsCard) {
            startActionsCardAnimation(true)
        }
    }

    private fun hideActionsCard() {
        if (canHideActionsCard) {
            startActionsCardAnimation(false)
        }
    }

    /**
     * The busy flag is set first and any running slide is ended. The end callback clears the flag,
     * and the visibility change is made last, after beginDelayedTransition, so the transition
     * animates it. Without a transition, the flag is cleared at once and the card simply appears
     * or disappears.
     */
    private fun startActionsCardAnimation(isVisible: Boolean) {
        isRunningAnimation = true
        TransitionManager.endTransitions(binding.rootLayout)
        actionBarSlideTransition?.let {
            it.updateLayoutOnTransitionEnd(binding.rootLayout) { isRunningAnimation = false }
            TransitionManager.beginDelayedTransition(binding.rootLayout, it)
        } ?: run {
            isRunningAnimation = false
        }
        binding.actionsCard.setVisible(isVisible)
    }

    /**
     * An empty list hides the recycler and shows the search error view when the search bar is
     * visible, otherwise the plain error view.
     */
    internal fun productsObserver(products: List<ProductWithVariant>) {
        val isThereProducts = products.isNotEmpty()
        val areThereNoProducts = products.isEmpty()

        binding.recyclerView.setVisible(isThereProducts)

        if (binding.searchBar.isVisible) {
            binding.errorStateSearch.setVisible(areThereNoProducts)
        } else {
            binding.errorState.setVisible(areThereNoProducts)
        }

        adapter.setProducts(products)

        if (viewModel.shouldResetScrollState) {
            // The flag is consumed before launching, so later emissions do not scroll again. The
            // delayed scroll runs in lifecycleScope and is cancelled with the activity.
            viewModel.shouldResetScrollState = false
            lifecycleScope.launch {
                delay(DELAY_FOR_SCROLL)
                binding.recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    internal fun relatedCategoriesObserver(relatedCategories: List<RelatedCategory>) {
        // Hands the list to the adapter and hides the category row when the list is empty.
        relatedCategoriesAdapter.list = relatedCategories
        binding.rvRelatedCategories.setVisible(relatedCategories.isNotEmpty())
    }

    internal fun sortOptionsObserver(sortOptions: List<BaseSortOption>) {
        // With zero or one option, this emission sets no click listener.
        if (sortOptions.size > 1) {
            binding.sortByTextView.setOnClickListener {
                // don't open the dialog again while it is already shown
                if (sortDialogBottomSheet?.isAdded == true) return@setOnClickListener
                // Reuses an existing sheet, so it keeps the options from its first creation.
                sortDialogBottomSheet = sortDialogBottomSheet ?: SortDialogBottomSheet.newInstance(sortOptions)
                sortDialogBottomSheet?.show(supportFragmentManager, "SortDialogBottomSheet")
                // Registers SortResultListener for the sheet's "sort_dialog_on_item_selected"
                // result on every tap.
                sortDialogBottomSheet?.setFragmentResultListener(
                    "sort_dialog_on_item_selected",
                    SortResultListener(this)
                )
            }
        }
    }

    internal fun filterOptionsObserver(filterOptions: List<String>) {
        // dismiss any pre-existing dialog
        with(filterDialogBottomSheet) {
            this?.dismiss()
            filterDialogBottomSheet = null
        }

        // Each option string becomes one pill. The row is hidden when there are none.
        binding.activeFilters.setVisible(filterOptions.isNotEmpty())

        binding.activeFilters.pills = filterOptions.map {
            InlineSelectorPillViewItem(it)
        }

        // if there are no pills use an 8dp top padding or else we should not offset anything
        val topSpacing = if (binding.activeFilters.pills.isEmpty()) {
            // For example, on a density-2 screen 8dp becomes 16px. Only the top padding changes;
            // the other sides keep their current values.
            DimensionHelper.convertDpToPixel(8f, baseContext).toInt()
        } else {
            0
        }

        binding.recyclerView.apply {
            setPadding(
                paddingLeft,
                topSpacing,
                paddingRight,
                paddingBottom
            )
        }
    }

    internal fun showDefaultSortOptionObserver(shouldShowDefault: Boolean) {
        if (shouldShowDefault) {
            // Only a true value resets the held sort sheet; if no sheet exists yet, nothing
            // happens.
            sortDialogBottomSheet?.setToDefaultOption()
        }
    }

    private fun registerObservers() {
        with(viewModel) {
            // Each LiveData is paired with the handler that redraws the matching part of the
            // screen.
            setupObserver(progressLiveData to this@ProductsListActivity::onProgressChange)
            setupObserver(productsLiveData to this@ProductsListActivity::productsObserver)
            setupObserver(relatedCategoriesLiveData to this@ProductsListActivity::relatedCategoriesObserver)
            setupObserver(productsCountLiveData to this@ProductsListActivity::updateProductsCount)
            setupObserver(sortOptionsLiveData to this@ProductsListActivity::sortOptionsObserver)
            // Sort-text visibility goes through a SortByTextVisibility wrapper around
            // sortByTextView rather than a direct setVisible call.
            val sortByTextViewVisibility = SortByTextVisibility(binding.sortByTextView)
            val setSortByVisible: (Boolean) -> Unit = { visible -> sortByTextViewVisibility.set(visible) }
            setupObserver(sortOptionsVisibilityLiveData to setSortByVisible)
            setupObserver(showDefaultSortOptionLiveData to this@ProductsListActivity::showDefaultSortOptionObserver)
            setupObserver(filterOptionsLiveData to this@ProductsListActivity::filterOptionsObserver)
            setupObserver(updateFiltersDialogSingleEvent to this@ProductsListActivity::updateFiltersDialog)
            setupObserver(showFiltersButtonLiveData to this@ProductsListActivity::showFiltersButtonObserver)
            setupObserver(titleLiveData to this@ProductsListActivity::updateTitle)
            setupObserver(favoriteDataSingleLiveEvent to this@ProductsListActivity::updateFavoriteData)
            setupObserver(noSessionSingleLiveEvent to this@ProductsListActivity::noSessionObserver)
            setupObserver(showErrorLiveData to this@ProductsListActivity::showErrorObserver)
            setupObserver(updateWishlistErrorLiveEvent to this@ProductsListActivity::updateWishlistErrorObserver)
            setupObserver(showProductDetailsLiveEvent to this@ProductsListActivity::showProductDetailsObserver)
            setupObserver(showAddToWishlistDialogSingleEvent to this@ProductsListActivity::showAddToWishlistDialogObserver)
            setupObserver(showRemoveFromWishlistDialogSingleEvent to this@ProductsListActivity::showRemoveFromWishlistDialogObserver)
            setupObserver(searchBarLiveData to this@ProductsListActivity::searchBarObserver)
            setupObserver(redirectEvent to this@ProductsListActivity::redirectObserver)
        }
    }

    internal fun showProductDetailsObserver(productWithIntentParams: ProductWithIntentParams) {
        with(productWithIntentParams) {
            // 1057 is the same request code matched in onActivityResult, so the favorite state and
            // countdown actions come back there. The product's adapter position is passed along
            // and returned as "adapter_position".
            ProductDetailsNavigator.openProductDetailsForResult(
                this@ProductsListActivity,
                source,
                1057,
                product,
                adapterPosition,
                variantRawId,
                null,
                1057,
                collection
            )
        }
    }

    internal fun updateWishlistErrorObserver(errorMessage: String) {
        DialogHelper.showErrorDialog(this, errorMessage)
    }

    internal fun noSessionObserver(message: Pair<String, Storefront.Product>) {
        // The pair's first value is the prompt message and its second is the favorited product,
        // converted for analytics. A successful sign-in returns through
        // SIGN_IN_TO_TRACK_FAVORITES_REQUEST_CODE.
        DialogHelper.showSessionRequiredToTrackFavsAlertDialog(this, message.first, AccountCreateSource.product_favorited_collection, message.second.toProductAnalyticsModel())
    }

    internal fun updateFavoriteData(data: ProductsListFavoriteSettingsData) {
        adapter.setProductsListFavoriteSettingsData(data)
    }

    internal fun updateTitle(title: String) {
        // Locale.ROOT keeps the upper-casing independent of the device language.
        setTitle(title.uppercase(Locale.ROOT))
    }

    internal fun onProgressChange(visible: Boolean) {
        binding.progressIndicator.setVisible(visible)
    }

    internal fun updateFiltersDialog(filterDialogData: FilterDialogData) {
        // Does nothing when no filter sheet is held, for example after filterOptionsObserver has
        // dismissed it.
        filterDialogBottomSheet?.updateFilterCategories(filterDialogData)
    }

    private fun setupScrollListener() {
        // The first listener slides the actions card by scroll direction; the second one drives
        // paging.
        binding.recyclerView.onScrolled(
            onScroll = { _, _, dY ->
                if ((binding.recyclerView.adapter?.itemCount).orZero() > AVERAGE_VIEW_COUNT_TO_ALLOW_SCROLL) {
                    when {
                        dY > SCROLL_DELTA -> hideActionsCard()
                        dY < -SCROLL_DELTA -> showActionsCard()
                    }
                } else {
                    showActionsCard()
                }
            }
        )
        // The recycler must use a LinearLayoutManager, or this cast throws.
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        binding.recyclerView.onScrolled { _, _, _ ->
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            // For example, with a threshold of 5 and 20 items, lastVisible 15 gives 20 ≥ 20 and
            // loads more, while lastVisible 14 does not. The check is skipped while the view model
            // is loading.
            if (!viewModel.isLoading() && lastVisible + visibleThresholdBeforeListScroll >= layoutManager.itemCount) {
                onBottomReached()
            }
        }
    }

    internal fun updateProductsCount(count: Int) {
        binding.cartIconView.updateProductsCount(count)
    }

    internal fun showErrorObserver(errorType: ErrorType) {
        // A Dialog error closes the screen once its dialog callback runs, and a Snackbar error
        // resolves its message as a string resource. Other types are ignored.
        when (errorType) {
            is ErrorType.Dialog -> DialogHelper.showErrorDialog(this, errorType.message) {
                finish()
            }

            is ErrorType.Snackbar -> showWarningSnackbar(getString(errorType.message))
            else -> Unit
        }
    }

    internal fun showFiltersButtonObserver(visible: Boolean) {
        binding.filterBy.setVisible(visible)
        // Scroll listeners are installed again each time button visibility is emitted.
        setupScrollListener()
    }

    internal fun showAddToWishlistDialogObserver(addToWishlistParameter: AddToWishlistParameter) {
        WishlistNavigator.openAddToWishlistVariantDialog(
            fm = supportFragmentManager,
            addToWishlistParameter = addToWishlistParameter,
            onActionListener = {
                viewModel.refreshFavorites()
            }
        )
    }

    internal fun showRemoveFromWishlistDialogObserver(removeFromWishlistParameter: RemoveFromWishlistParameter) {
        WishlistNavigator.openRemoveFromWishlistDialog(
            fm = supportFragmentManager,
            removeFromWishlistParameter = removeFromWishlistParameter,
            onActionListener = {
                showSuccessSnackbar(R.string.wishlist_unfavorite_success)
            }
        )
    }

    internal fun searchBarObserver(text: String?) {
        with(binding.searchBar) {
            (this.parent as ViewGroup).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            setup(
                onSearchChanged = this@ProductsListActivity::onSearchChanged,
                onClearSearchIconClicked = this@ProductsListActivity::onClearSearchIconClicked,
                onSearchIconClicked = this@ProductsListActivity::onSearchClicked,
                onKeyboardSearchButtonClicked = this@ProductsListActivity::onSearchClicked
            )
            setVisible(true)
            // A null query becomes an empty field.
            setText(text.orEmpty())
        }
    }

    internal fun onSearchChanged(query: String) {
        // The clear icon shows only for non-blank text, so "  " keeps it hidden.
        binding.searchBar.showClearSearch(query.isNotBlank())
    }

    internal fun onSearchClicked() {
        // Searches with the bar's current text; both the search icon and the keyboard action end
        // up here.
        viewModel.search(binding.searchBar.text)
    }

    internal fun onClearSearchIconClicked() {
        // Only empties the field; no new search is started.
        binding.searchBar.setText("")
    }

    internal fun redirectObserver(url: Uri) {
        DeepLinkHelper().navigateViaDeepDive(this, url)
    }

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        // Logs with the collection's id and title, or empty strings when there is none. Navigation
        // is left to the view model, which emits showProductDetailsLiveEvent.
        analyticsHelper.logCollectionProductClicked(
            product = productWithIntentParams.product.toProductAnalyticsModel(),
            collectionRawId = productWithIntentParams.collection?.id.orEmpty(),
            collectionTitle = productWithIntentParams.collection?.title.orEmpty()
        )

        viewModel.onProductClicked(productWithIntentParams)
    }

    override fun onQuickAddClicked(product: Storefront.Product, collection: BelvirexCollection?) {
        // This log uses the collection's displayTitle, while onProductClicked logs its title.
        analyticsHelper.logCollectionProductClicked(
            product = product.toProductAnalyticsModel(),
            collectionRawId = collection?.id.orEmpty(),
            collectionTitle = collection?.displayTitle.orEmpty()
        )

        QuickAddDialogFragment.newInstance(
            product = product,
            collection = collection,
            source = CartAddSource.collection_quick_add,
            sourceAlt = CartUpdateSource.collection_quick_add
        ).apply {
            // Shows the quick-add sheet with its own tag as the fragment tag.
            show(this@ProductsListActivity.supportFragmentManager, this.tag)
        }
    }

    override fun onBottomReached() {
        // Reached from the paging scroll listener as well as through the ScrollBottomListener
        // interface.
        viewModel.onListBottomReached()
    }

    override fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product) {
        viewModel.onFavoriteClicked(markAsFavorite, product)
    }

    override fun onCountdownTimerFinished(product: Storefront.Product) {
        // A timer finishing in a list row has the same effect as the COUNTDOWN_TIMER_FINISH result
        // from product details.
        viewModel.onProductLaunched(product)
    }

    override fun onRelatedCategoryClick(item: RelatedCategory, position: Int) {
        // Opens another instance of this screen for the tapped category's handle. It records this
        // screen's collection, which is null when none was parceled, and the tapped position.
        ProductsListNavigator().openProductsListActivity(
            context = this,
            source = CollectionViewSource.plp_subcollection_header,
            collectionHandle = item.handle,
            relatedCategoryData = RelatedCategoryData(
                relatedCategorySourceTitle = collection?.title,
                relatedCategorySourceId = collection?.id,
                relatedCategoryFilterTitle = item.title,
                relatedCategoryFilterId = item.id,
                relativePosition = position
            )
        )
    }
}
