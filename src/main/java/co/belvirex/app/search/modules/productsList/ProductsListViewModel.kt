/*
 * Backs a product listing screen that shows either a collection or the results of a text search.
 * onCreate picks the path. The search path checks for a redirect, corrects the spelling and then
 * loads sort options, products and filters. The collection path fetches the collection, sets
 * filterQuery, then loads products and filters. Every load goes through loadProducts, which
 * appends pages to the shared products list and stores filterQuery only after a successful fetch,
 * so comparing the requested query with the stored one tells a new query from a further page.
 * loadingCount drives the progress indicator, and wishlist actions branch on session expiry and
 * multi-wishlist support.
 */
package co.belvirex.app.search.modules.productsList

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.search.R
import co.belvirex.app.search.models.ErrorType
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.app.search.utils.repositories.collection.CollectionRepository
import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.extensions.shopify.asProductWithVariantList
import co.belvirex.app.utils.extensions.shopify.variantsRawIds
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.pokos.CountdownTimerStateHolder
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelper
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelperInterface
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.commonandroid.extensions.getApplicationName
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.isExpired
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.models.RelatedCategory
import co.belvirex.commondomain.models.SearchInfo
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.isNotNull
import com.shopify.buy3.Storefront.Product
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistSource
import com.belvirex.tracker.events.WishlistUpdateSource
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every dependency has a default taken from app-wide instances, so the class can be built with no
 * arguments. The two use-case defaults are built from the collectionRepository and
 * searchRepository passed earlier in the same list. cartRepository is used only to expose the cart
 * item count.
 */
class ProductsListViewModel constructor(
    private val collectionRepository: CollectionRepositoryInterface = CollectionRepository(
        BelvirexBaseApplication.getInstance(),
        ShopifyCollectionsDataSource
    ),
    private val appConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val logger: LogHelperInterface = LogHelper,
    internal val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    internal val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    private val pdpCountdownTimerHelper: PDPCountdownTimerHelperInterface = PDPCountdownTimerHelper(),
    private val searchRepository: SearchRepositoryInterface = SearchRepository,
    private val getQueriedProductsUseCase: GetQueriedProductsUseCase = GetQueriedProductsUseCase(
        collectionRepository = collectionRepository,
        searchRepository = searchRepository
    ),
    private val getCollectionUseCase: GetCollectionUseCase = GetCollectionUseCase(
        collectionRepository = collectionRepository
    ),
    private val getSortOptionsUseCase: GetSortOptionsUseCase = GetSortOptionsUseCase(
        belvirexBaseApplication = BelvirexBaseApplication.getInstance()
    ),
    private val getFilterCategoriesUseCase: GetFilterCategoriesUseCase = GetFilterCategoriesUseCase(
        belvirexBaseApplication = BelvirexBaseApplication.getInstance()
    ),
    private val getSpellCorrectedSearchQueryUseCase: GetSpellCorrectedSearchQueryUseCase = GetSpellCorrectedSearchQueryUseCase(),
    cartRepository: CartRepositoryInterface = CartRepository
) : BaseWishlistViewModel(resourceRepository) {
    // Set in onCreate; a collection view is logged to analytics only when this is non-null.
    private var viewSource: CollectionViewSource? = null

    val titleLiveData = MutableLiveData<String>()

    // Last query whose products loaded successfully; loadProducts assigns it only after a fetch
    // succeeds. Its subtype also chooses the wishlist analytics values and whether sorting and
    // filtering are allowed.
    internal var filterQuery: FilterQuery? = null

    val productsLiveData = MutableLiveData<List<ProductWithVariant>>()

    // Raw products of every page loaded for the current query; postProductsLiveData appends to it,
    // while clearData and a new query in loadProducts empty it.
    private val products = arrayListOf<Product>()

    // Guards loadProducts against starting a second load; cleared in its finally block and by
    // clearData, and also checked by refreshFavorites and isLoading.
    private var isLoadingMoreItems = false

    // Number of operations still pending; it changes only through setLoadingCount.
    private var loadingCount = 0

    val sortOptionsLiveData = MutableLiveData<List<BaseSortOption>>()

    // Keeps track of the applied filters' titles, posted through filterOptionsLiveData.
    private val filterOptions = arrayListOf<String>()

    // Posts the filterOptions list instance itself, not a copy.
    val filterOptionsLiveData = MutableLiveData<List<String>>()

    // Posted true after sort options load and when filters are applied to a query that cannot
    // sort; nothing here posts false.
    val showDefaultSortOptionLiveData = MutableLiveData<Boolean>()

    // True when sort options should be visible.
    val sortOptionsVisibilityLiveData: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // The mediator is recomputed whenever either products or sort options change; each adapter
        // receives the mediator and this ViewModel, and the visibility rule lives in those
        // classes.
        addSource(
            productsLiveData,
            ProductsListObserverAdapter(
                SortVisibilityOnProductsChange(this, this@ProductsListViewModel)
            )
        )
        addSource(
            sortOptionsLiveData,
            ProductsListObserverAdapter(
                SortVisibilityOnSortOptionsChange(this, this@ProductsListViewModel)
            )
        )
    }

    // Written only by setLoadingCount: true while loadingCount is above zero.
    val progressLiveData = MutableLiveData<Boolean>()

    // Carries the query together with its filter categories; on failure it carries the stored
    // filterQuery with an empty category list.
    val updateFiltersDialogSingleEvent = SingleLiveEvent<FilterDialogData>()

    val showAddToWishlistDialogSingleEvent =
        SingleLiveEvent<AddToWishlistParameter>()

    val showRemoveFromWishlistDialogSingleEvent =
        SingleLiveEvent<RemoveFromWishlistParameter>()

    val productsCountLiveData = cartRepository.itemsCountLiveData

    val favoriteDataSingleLiveEvent = SingleLiveEvent<ProductsListFavoriteSettingsData>()

    // Pairs the sign-in or create-account message with the product the user tried to favorite.
    val noSessionSingleLiveEvent = SingleLiveEvent<Pair<String, Product>>()

    // A dialog when the collection cannot be fetched, a snackbar when loading a new query fails.
    val showErrorLiveData = SingleLiveEvent<ErrorType>()

    val showFiltersButtonLiveData = MutableLiveData<Boolean>()

    val showProductDetailsLiveEvent = SingleLiveEvent<ProductWithIntentParams>()

    val searchBarLiveData = MutableLiveData<String>()

    // Stored in onCreate and used as the default for search(), so later searches reuse its
    // multipage facet filters.
    private var cachedSearchInfo: SearchInfo? = null

    val relatedCategoriesLiveData = MutableLiveData<List<RelatedCategory>>()

    // Set true by clearData; nothing in this class sets it back to false.
    var shouldResetScrollState = false

    // Fed both by the search-term redirect check in search() and by a redirect in a product
    // response.
    val redirectEvent = SingleLiveEvent<Uri>()

    // Uses postValue so it can be called from any thread; the indicator stays on while any
    // operation is still pending.
    @Synchronized
    private fun setLoadingCount(value: Int) {
        loadingCount = value
        progressLiveData.postValue(value > 0)
    }

    // A non-empty search query takes precedence: if searchInfo has "boots" and a collection id is
    // also passed, only the search runs.
    fun onCreate(
        collectionRawId: String? = null,
        collectionHandle: String? = null,
        collection: BelvirexCollection? = null,
        source: CollectionViewSource? = null,
        relatedCategoryData: RelatedCategoryData? = null,
        searchInfo: SearchInfo? = null
    ) {
        viewSource = source
        viewModelScope.launch {
            setupFavoriteData()
            cachedSearchInfo = searchInfo
            // The non-empty check is what makes the !! below hold.
            if (!searchInfo?.searchQuery.isNullOrEmpty()) {
                search(
                    searchQuery = searchInfo?.searchQuery!!,
                    relatedCategoryData = relatedCategoryData,
                    searchInfo = searchInfo,
                )
            } else {
                // The raw id is turned into a collection id by rawIdHelper before it is fetched; a
                // handle or a ready collection may be passed instead.
                val collectionId = collectionRawId?.let { rawIdHelper.toCollectionId(it) }
                // fetchCollection suspends until the collection arrives and sets filterQuery, so
                // the updateFilters call below reads that query through its default argument; if
                // the fetch failed, filterQuery is still null and the filter button is hidden.
                fetchCollection(collectionId, collectionHandle, collection, relatedCategoryData)
                updateFilters()
            }
        }
    }

    // The corrected query is the one fetched, while the search bar shows the text as typed.
    fun search(
        searchQuery: String,
        relatedCategoryData: RelatedCategoryData? = null,
        searchInfo: SearchInfo? = cachedSearchInfo
    ) {
        viewModelScope.launch {
            // If a redirect exists, it is posted and the method stops, so no sort options,
            // products or filters are loaded.
            if (searchRepository.supportsSearchTermRedirect) {
                val uri = searchRepository.fetchRedirect(searchQuery)
                if (uri != null) {
                    redirectEvent.postValue(uri)
                    return@launch
                }
            }
            val resolvedQuery = getSpellCorrectedSearchQueryUseCase.invoke(searchQuery)
            val filterQuery = FilterQuery.Search(
                query = resolvedQuery,
                relatedCategoryData = relatedCategoryData,
                multipageSearchFacetFilters = searchInfo?.multipageSearchFacetFilters
            )
            // Suspends until the sort options are posted, so they are in place before the product
            // load starts.
            setupSortOptions(filterQuery)
            searchBarLiveData.postValue(searchQuery)
            loadProducts(
                fetchNextPage = false,
                newFilterQuery = filterQuery
            )
            // The new query is passed explicitly because loadProducts only launches its work and
            // has not yet stored filterQuery.
            updateFilters(filterQuery)
        }
    }

    // Passing an empty list adds nothing. It either posts an empty list when nothing is loaded, or
    // re-posts the loaded products with fresh wishlist flags and countdowns. It is skipped while a
    // load runs.
    fun refreshFavorites() {
        if (!isLoadingMoreItems) {
            postProductsLiveData(emptyList())
        }
    }

    // Keeps the stored filterQuery, so loadProducts sees the same query and appends the next page.
    // For example, 20 items plus 20 more gives 40.
    fun onListBottomReached() {
        if (!collectionRepository.hasReachedLastPage()) {
            loadProducts(
                fetchNextPage = true
            )
        }
    }

    // clearData empties the list and resets repository paging, so the new sort starts from the
    // first page. Filter categories are kept only when sorting and filtering are allowed;
    // otherwise they are dropped. A null filterQuery yields a null query.
    fun sortItemSelected(sortOption: BaseSortOption) {
        clearData()
        val filterQuery = filterQuery?.copy(
            sortOption = sortOption,
            filterCategories = if(canSortAndFilter()) this.filterQuery?.filterCategories else null,
        )
        loadProducts(newFilterQuery = filterQuery)
    }

    /**
     * Loads the filter categories for the given query and posts them for the filter dialog
     */
    fun updateFilters(newFilterQuery: FilterQuery? = filterQuery): Job = viewModelScope.launch {
        try {
            val filterCategories = getFilterCategoriesUseCase.invoke(
                newFilterQuery ?: throw AsyncException.NullDataException("Null filter categories")
            )
            updateFiltersDialogSingleEvent.postValue(FilterDialogData(newFilterQuery, filterCategories))
            showFiltersButtonLiveData.postValue(filterCategories.isNotEmpty())
        } catch (exception: Exception) {
            updateFiltersDialogSingleEvent.postValue(FilterDialogData(filterQuery, emptyList()))
            showFiltersButtonLiveData.postValue(false)
        }
    }

    /**
     * Applies the filters in newFilterQuery and reloads the products
     */
    fun applyFilters(newFilterQuery: FilterQuery?) {
        clearData()
        // When sorting is allowed, the current sort is kept. Otherwise the sort falls back to the
        // first loaded option, but only if the new query has no filters; any filter, or a null
        // query, makes it null.
        if (canSortAndFilter()) {
            loadProducts(
                fetchNextPage = false,
                newFilterQuery = newFilterQuery?.copy(
                    sortOption = filterQuery?.sortOption,
                )
            )
        } else {
            showDefaultSortOptionLiveData.postValue(true)
            val defaultSortOption =
                if (newFilterQuery?.hasFilters == false &&
                    sortOptionsLiveData.value != null) {
                    sortOptionsLiveData.value?.firstOrNull()
                } else null
            loadProducts(
                fetchNextPage = false,
                newFilterQuery = newFilterQuery?.copy(
                    sortOption = defaultSortOption
                )
            )
        }
    }

    fun removeSingleFilter(selectedIndex: Int) {
        // selectedIndex indexes filterOptions and must be within its range. Every filter with that
        // title is removed from every category, so matching titles in two categories both go. With
        // no categories, the list becomes empty.
        val filterCategories = if (this.filterQuery?.filterCategories != null) {
            this.filterQuery!!.filterCategories!!.map { filterCategory ->
                val filters = filterCategory.filters.filter {
                    it.title != filterOptions[selectedIndex]
                }
                filterCategory.copy(filters = filters)
            }
        } else {
            listOf()
        }
        val newFilterQuery = this.filterQuery?.copy(
            filterCategories = filterCategories,
        )
        // clearData is not called; the changed query makes loadProducts discard the old products
        // once the fetch returns.
        loadProducts(newFilterQuery = newFilterQuery)
    }

    fun onFavoriteClicked(markAsFavorite: Boolean, product: Product) {
        // An expired token only shows the sign-in message, whether the user was adding or
        // removing.
        if (preferencesHelper.userToken.isExpired()) {
            showNoSessionMessage(product)
        } else {
            if (markAsFavorite) {
                markAsFavorite(product)
            } else {
                removeProductFromWishlist(product)
            }
        }
    }

    fun onProductLaunched(productLaunched: Product) {
        // The matching item is updated in place, and the same list is re-posted; if the id is not
        // found, getOrNull yields null and only the re-post happens.
        productsLiveData.value?.let { productList ->
            val productIndex = productList.indexOfFirst {
                it.product.id == productLaunched.id
            }
            if (pdpCountdownTimerHelper.hasValidFutureMetafieldDate(productLaunched)) {
                val date = pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(productLaunched)
                productList.getOrNull(productIndex)?.countdownTimerStateHolder = date?.let { CountdownTimerStateHolder(CountdownTimerData(it)) }
            } else {
                productList.getOrNull(productIndex)?.countdownTimerStateHolder = null
            }
            productsLiveData.postValue(productList)
        }
    }

    fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        // Uses setValue, so it must be called on the main thread.
        showProductDetailsLiveEvent.value = productWithIntentParams
    }

    fun onLogIn() {
        // Rebuilds the list from the raw products with fresh wishlist flags, without a collection
        // argument or countdown update, then re-posts the favorite settings.
        productsLiveData.postValue(
            products.asProductWithVariantList()
                .let { updateAllProductsWishlistFlag(it) }
                .also { setupFavoriteData() }
        )
    }

    fun clearSearch() {
        searchRepository.clearSearch()
    }

    fun isLoading(): Boolean {
        // Reflects only the loadProducts flag, not other pending operations such as fetching the
        // collection.
        return isLoadingMoreItems
    }

    private fun markAsFavorite(product: Product) {
        // A collection query gives the collection analytics values; any other query, including
        // null, gives the search ones.
        val type = if (filterQuery is FilterQuery.Collection) {
            WishlistAddType.collection
        } else {
            WishlistAddType.text_search
        }
        val source = if (filterQuery is FilterQuery.Collection) {
            WishlistSource.collection
        } else {
            WishlistSource.search_plp
        }

        val updateSource = if (filterQuery is FilterQuery.Collection) {
            WishlistUpdateSource.collection
        } else {
            WishlistUpdateSource.search_plp
        }

        // With several wishlists the user chooses one in a dialog, and sourceId is the collection
        // id, or null for searches; otherwise the product is added straight away.
        if (wishlistRepository.supportsMultiWishlist) {
            showAddToWishlistDialogSingleEvent.postValue(
                AddToWishlistParameter(
                    product = product,
                    source = source,
                    sourceId = (filterQuery as? FilterQuery.Collection)?.collection?.id
                )
            )
        } else {
            addProductToSingleWishlist(product, type)
        }
    }

    private suspend fun fetchCollection(
        collectionGlobalId: String?,
        collectionHandle: String?,
        collection: BelvirexCollection?,
        relatedCategoryData: RelatedCategoryData?
    ) {
        // The count drops exactly once on each path: in onFetchCollectionFailure on error, or just
        // below on success, since the early return skips that line.
        incrementLoading()
        val fetchedCollection = try {
            // The wishlist cache is initialized only for a logged-in user with wishlists enabled;
            // an exception there also counts as a collection failure.
            if (wishlistRepository.isWishlistEnabled() && userRepository.isUserLoggedIn()) {
                wishlistRepository.initializeWishlistCache()
            }
            getCollectionUseCase.invoke(collectionGlobalId, collectionHandle, collection)
        } catch (exception: Exception) {
            onFetchCollectionFailure(exception)
            return
        }
        decrementLoading()
        setupCollection(fetchedCollection, relatedCategoryData)
    }

    private suspend fun setupCollection(
        collection: BelvirexCollection,
        relatedCategoryData: RelatedCategoryData?
    ) {
        // filterQuery is set before loadProducts runs, so the first collection load sees equal
        // queries: products are not cleared and no search analytics are logged.
        filterQuery = FilterQuery.Collection(
            collection,
            relatedCategoryData = relatedCategoryData
        )

        setupSortOptions()
        // The title is uppercased using the device's default locale.
        titleLiveData.postValue(collection.displayTitle.uppercase(Locale.getDefault()))
        viewSource?.let { analyticsHelper.logCollectionViewed(collection, it) }
        loadProducts()
    }

    private fun onFetchCollectionFailure(exception: Exception) {
        logger.logError(
            LogHelper.getTAG(this),
            "Error loading collection: ${exception.message}",
            exception
        )
        showErrorLiveData.postValue(
            ErrorType.Dialog(R.string.collection_unavailable_message)
        )
        decrementLoading()
    }

    private fun loadProducts(
        fetchNextPage: Boolean = false,
        newFilterQuery: FilterQuery? = filterQuery
    ) {
        // Skip while a load is already in progress
        if (isLoadingMoreItems) {
            return
        }
        isLoadingMoreItems = true

        incrementLoading()

        viewModelScope.launch {
            try {
                // The fetch gets the requested query, but filterQuery still holds the previous one
                // until this succeeds.
                val response = getQueriedProductsUseCase.invoke(newFilterQuery, fetchNextPage)

                // Uses equals. A different query, such as a first search against a null
                // filterQuery, replaces the list. The same query, such as another page, appends to
                // it.
                if (newFilterQuery != filterQuery) {
                    products.clear()
                    // Only a non-empty redirect string is posted; a parse failure is logged and
                    // the products are still shown.
                    val redirect = response.redirect?.takeIf { it.isNotEmpty() }
                    var redirected = false
                    if (redirect != null) {
                        try {
                            redirectEvent.postValue(Uri.parse(redirect))
                            redirected = true
                        } catch (exception: Exception) {
                            logger.logError(
                                LogHelper.getTAG(this),
                                "failed to parse redirect for search : $redirect",
                                exception
                            )
                        }
                    }
                    // The search is logged with its result count and raw ids only when no redirect
                    // was posted, filterQuery passes isNotNull, and the new query is a search.
                    if (!redirected && filterQuery.isNotNull() && newFilterQuery is FilterQuery.Search) {
                        analyticsHelper.logProductSearch(newFilterQuery.query, response.products.size, response.products.map { rawIdHelper.rawId(it) })
                    }
                }
                postProductsLiveData(response.products)
                // Set directly, which relies on viewModelScope running on the main dispatcher.
                relatedCategoriesLiveData.value = response.relatedCategories
                // Stored only here, after success; if a fetch fails, the old query remains, so
                // retrying the same query is again treated as new.
                filterQuery = newFilterQuery
            } catch (exception: Exception) {
                logger.logError(LogHelper.getTAG(this@ProductsListViewModel), exception.message, exception)
                // Errors on a further page are only logged; a snackbar is shown only for a new
                // query.
                if (newFilterQuery != filterQuery) {
                    showErrorLiveData.postValue(ErrorType.Snackbar(R.string.search_something_went_wront_error))
                }
            } finally {
                // Runs on both success and failure: the chips are rebuilt from whatever
                // filterQuery now holds, the guard is released and the loading count is reduced.
                postFilterLiveData()
                isLoadingMoreItems = false
                decrementLoading()
            }
        }
    }

    private fun setupFavoriteData() {
        // A snapshot taken when called, in onCreate and onLogIn.
        favoriteDataSingleLiveEvent.postValue(
            ProductsListFavoriteSettingsData(
                isWishlistEnabled = wishlistRepository.isWishlistEnabled(),
                userTokenIsExpired = preferencesHelper.userToken.isExpired()
            )
        )
    }

    private fun postProductsLiveData(newProducts: List<Product>) {
        // Adding an empty page to an empty list posts an empty list; adding an empty page to
        // loaded products re-posts them with their flags recomputed.
        if (newProducts.plus(products).isEmpty()) {
            productsLiveData.postValue(emptyList())
            return
        }
        products.addAll(newProducts)

        // The collection is passed only for collection queries. The wishlist flags and countdowns
        // are written into the same list objects that are posted.
        productsLiveData.postValue(
            products.asProductWithVariantList(
                collection = (filterQuery as? FilterQuery.Collection)?.collection,
            ).let {
                updateAllProductsWishlistFlag(it)
                updateAllProductsLaunched(it)
            }
        )
    }

    private fun postFilterLiveData() {
        val filterOptionsTitles = filterQuery?.filterCategories?.flatMap {
            it.filters.map { filter ->
                filter.title
            }
        } ?: emptyList()
        // Titles that are kept stay where they are, and new ones go to the front. For example,
        // chips [A, B] with query titles [B, C] become [B], then [C, B]. subtract returns a set,
        // so duplicate titles collapse into one chip.
        val uniqueTitlesToRemove = filterOptions.subtract(filterOptionsTitles)
        val uniqueTitlesToAdd = filterOptionsTitles.subtract(filterOptions)
        filterOptions.removeAll(uniqueTitlesToRemove)
        filterOptions.addAll(0, uniqueTitlesToAdd)

        filterOptionsLiveData.postValue(filterOptions)
    }

    private fun clearData() {
        // Resets paging state here and in the repository, so the next loadProducts call runs and
        // starts from the first page.
        isLoadingMoreItems = false
        products.clear()
        shouldResetScrollState = true
        collectionRepository.resetRequests()
    }

    private fun incrementLoading() {
        setLoadingCount(loadingCount + 1)
    }

    private fun decrementLoading() {
        setLoadingCount(loadingCount - 1)
    }

    private fun addProductToSingleWishlist(product: Product, wishlistAddType: WishlistAddType) {
        // The coroutine body is supplied by ProductToSingleWishlist, built from the product, this
        // ViewModel and the add type.
        viewModelScope.launch(
            block = ProductToSingleWishlist(product, this, wishlistAddType)
        )
    }

    private fun removeProductFromWishlist(product: Product) {
        val productRawId = rawIdHelper.rawId(product)
        val addedWishlists = wishlistRepository.getWishlistsForProduct(productRawId)

        // The count of wishlists holding the product decides the path. Zero reports an error. One
        // removes the product directly, using an empty id if listId is null. Two or more, say
        // three, open a dialog to choose.
        when (addedWishlists.size) {
            MISSING_WISHLIST -> handleWishlistError(WishlistException.RemoveFromWishlistException())
            SINGLE_WISHLIST -> removeProductFromSingleWishlist(product, addedWishlists.first().listId.orEmpty())
            else -> {
                val updateSource =
                    if (filterQuery is FilterQuery.Collection) {
                        WishlistUpdateSource.collection
                    } else {
                        WishlistUpdateSource.search_plp
                    }
                showRemoveFromWishlistDialogSingleEvent.postValue(
                    RemoveFromWishlistParameter(
                        product = product,
                        source = updateSource
                    )
                )
            }
        }
    }

    private fun removeProductFromSingleWishlist(product: Product, listId: String) {
        viewModelScope.launch {
            try {
                wishlistRepository.removeProductFromWishList(
                    listId = listId,
                    product = product
                )
                // Re-posts the current products so their favorite flags reflect the removal.
                refreshFavorites()
            } catch (exception: Exception) {
                handleWishlistError(exception)
            }
        }
    }

    private fun handleWishlistError(exception: Exception) {
        // NoVariantsToRemoveFromWishlistException is ignored. Any other error is reported and the
        // list is re-posted, so the flags are recomputed from the repository.
        if (exception !is WishlistException.NoVariantsToRemoveFromWishlistException) {
            sendUpdateWishlistErrorEvent(exception)
            refreshFavorites()
        }
    }

    private fun updateAllProductsWishlistFlag(
        collectionList: List<ProductWithVariant>
    ): List<ProductWithVariant> = collectionList.apply {
        val favoriteVariantIds = wishlistRepository.getAllFavoriteVariantIds().toSet()
        // With no favorites at all, the loop is skipped, and each item keeps the favorite flag it
        // already has.
        if (favoriteVariantIds.isEmpty()) {
            return@apply
        }

        // An item is a favorite if any of its variants is in the set: variants {v1, v2} against
        // favorites {v2} marks it.
        forEach { product ->
            product.favorite = isProductInWishlist(product.product, favoriteVariantIds)
        }
    }

    private fun updateAllProductsLaunched(
        collectionList: List<ProductWithVariant>
    ): List<ProductWithVariant> = collectionList.apply {
        // Without a countdown block, the existing timer holders are left untouched.
        if (!pdpCountdownTimerHelper.hasCountdownTimerBlock()) {
            return@apply
        }

        forEach { productWithVariant ->
            if (pdpCountdownTimerHelper.hasValidFutureMetafieldDate(productWithVariant.product)) {
                val date = pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(productWithVariant.product)
                // A null date clears the holder just as the else branch does.
                productWithVariant.countdownTimerStateHolder = date?.let { CountdownTimerStateHolder(CountdownTimerData(it)) }
            } else {
                productWithVariant.countdownTimerStateHolder = null
            }
        }
    }

    private fun isProductInWishlist(
        product: Product,
        wishlistVariantsIds: Set<String>
    ) = product.variantsRawIds(rawIdHelper).any { it in wishlistVariantsIds }

    private fun showNoSessionMessage(product: Product) {
        noSessionSingleLiveEvent.postValue(Pair(getNoSessionMessage(), product))
    }

    private fun getNoSessionMessage(): String {
        // The account creation setting picks the message, and the application name fills in both
        // strings.
        return if (appConfiguration.isAccountCreationEnabled) {
            resourceRepository.getString(
                R.string.common_create_account_to_save_favorites,
                BelvirexBaseApplication.getInstance().getApplicationName()
            )
        } else {
            resourceRepository.getString(
                R.string.common_sign_in_to_save_favorites,
                BelvirexBaseApplication.getInstance().getApplicationName()
            )
        }
    }

    // On failure, the sort options become an empty list and the default-sort flag is not posted.
    private suspend fun setupSortOptions(query: FilterQuery? = filterQuery) =
        try {
            val sortOptions = getSortOptionsUseCase.invoke(query)

            sortOptionsLiveData.postValue(sortOptions)
            showDefaultSortOptionLiveData.postValue(true)
        } catch (exception: Exception) {
            sortOptionsLiveData.postValue(emptyList())
        }

    private fun canSortAndFilter(): Boolean {
        // Searches can always be sorted and filtered, collections only when the repository allows
        // it, and a null query never can.
        return filterQuery is FilterQuery.Search ||
                (filterQuery is FilterQuery.Collection && collectionRepository.canSortAndFilter)
    }

    // Compared with the number of wishlists containing a product in removeProductFromWishlist.
    companion object {
        const val MISSING_WISHLIST = 0
        const val SINGLE_WISHLIST = 1
    }
}
