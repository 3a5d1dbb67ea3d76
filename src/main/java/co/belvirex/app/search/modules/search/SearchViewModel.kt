/*
 * Drives a product search screen: it exposes LiveData for the view, runs searches as coroutines in
 * viewModelScope, and turns results into highlighted list items, redirect Uris or navigation to a
 * full results page. Text queries go either to a recommendations search or to a paged product
 * search, depending on whether recommendations are enabled and whether the request counts as a
 * user request. Barcode scans always use the paged search. Results collect in one shared product
 * list: pages append to it, and most entry points that start a fresh query clear it first. The
 * flags isSearchingBarcode, isUserSearchRequest and isLoadingNextPage, together with the stored
 * search job, link the public entry points to the single private search routine.
 */
package co.belvirex.app.search.modules.search

import android.net.Uri
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.search.modules.productsList.GetQueriedProductsUseCase
import co.belvirex.app.search.modules.productsList.GetSpellCorrectedSearchQueryUseCase
import co.belvirex.app.search.modules.search.viewobjects.SearchTab
import co.belvirex.app.search.modules.search.viewobjects.SearchTabs
import co.belvirex.app.search.utils.datasources.barcodescanner.BarcodeScannerDataSource
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.search.utils.repositories.recommendedsearches.SearchRecommendationsRepository
import co.belvirex.app.search.utils.repositories.recommendedsearches.SearchRecommendationsRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.barcodescanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.extensions.shopify.formattedTitle
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commonandroid.extensions.strings.fromHtml
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.ProductsAndRelatedCategories
import co.belvirex.commondomain.models.SearchInfo
import co.belvirex.commondomain.models.SearchType
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogHelperInterface
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every dependency has a default, so the view model can be built with no arguments. The default
 * GetQueriedProductsUseCase is built on the same searchRepository passed here, so both work
 * against one repository.
 */
class SearchViewModel(
    barcodeScannerDataSource: BarcodeScannerDataSourceInterface = BarcodeScannerDataSource,
    photoSearchRepository: PhotoSearchRepositoryInterface = PhotoSearchRepository,
    getMultiPageSearchUseCase: GetMultiPageSearchUseCase = GetMultiPageSearchUseCase(),
    cartRepository: CartRepositoryInterface = CartRepository,
    internal val logger: LogHelperInterface = LogHelper,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    private val searchRepository: SearchRepositoryInterface = SearchRepository,
    internal val searchRecommendationsRepository: SearchRecommendationsRepositoryInterface = SearchRecommendationsRepository,
    private val getQueriedProductsUseCase: GetQueriedProductsUseCase = GetQueriedProductsUseCase(
        searchRepository = searchRepository
    ),
    private val getSpellCorrectedSearchQueryUseCase: GetSpellCorrectedSearchQueryUseCase = GetSpellCorrectedSearchQueryUseCase()
) : ViewModel() {

    /**
     * Holds whether the query most recently given to the public search was non-blank. It is posted
     * after the search path has been chosen.
     */
    val clearSearchLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val productsLiveData: MutableLiveData<List<ProductSearchItem>> = MutableLiveData()
    val showBarcodeScannerLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val showPhotoSearchLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val showSearchRecommendationsLiveData = MutableLiveData<Boolean>()
    val showCollectionsRecommendationsLiveData = MutableLiveData<Boolean>()
    val searchRecommendationsTypeLiveData = MutableLiveData<Int>()
    val searchRecommendationsLiveData = MutableLiveData<List<String>>()
    val collectionsRecommendationsLiveData = MutableLiveData<List<BelvirexCollection>>()
    /**
     * Receives parsed redirect Uris from the paged search, from searchAndRedirect and from
     * navigateToDestination.
     */
    val redirectEvent = SingleLiveEvent<Uri>()
    val showProductsListPageLiveData = SingleLiveEvent<SearchInfo>()
    val multiPageSearchLiveData = MutableLiveData<SearchTabs>()

    /**
     * Holds the products of the current query across every loaded page. The private search appends
     * each page to it, and loadMore relies on that to grow the list.
     */
    private val products = ArrayList<Storefront.Product>()

    private var currentSearchQuery = ""
    private var scannedBarcode = ""
    private var isUserSearchRequest = false
    private var isSearchingBarcode = false
    /**
     * Lets updateProductsPreview skip its fallback search on the first call when the query is
     * still empty.
     */
    private var isFirstProductPreview = true
    /**
     * Holds the latest search coroutine that is not a next-page load. It is cancelled when another
     * such search starts, so stale results of an earlier query are dropped.
     */
    private var searchJob: Job? = null

    internal var multiPageSearchIndex: SearchTab? = null
    /**
     * Stops onEndOfListReached from starting a second page load while one is running. It is reset
     * in the finally block of every private search coroutine, whatever its type.
     */
    internal var isLoadingNextPage = false

    val productsCountLiveData: LiveData<Int> = cartRepository.itemsCountLiveData
    val progressLiveData: LiveData<Boolean> = searchRepository.isLoadingLiveData

    override fun onCleared() {
        clearSearch()
        super.onCleared()
    }

    /**
     * Publishes feature availability and the multi-page search tabs once, at construction.
     * Observers receive them through postValue once the view attaches.
     */
    init {
        showBarcodeScannerLiveData.postValue(barcodeScannerDataSource.isEnabled)
        showPhotoSearchLiveData.postValue(photoSearchRepository.isEnabled)
        multiPageSearchLiveData.postValue(getMultiPageSearchUseCase())
        searchRepository.init()
    }

    fun onTabSelected(selectedIndex: SearchTab?) {
        multiPageSearchIndex = selectedIndex
    }

    fun manualSearch(query: String) {
        setToUserRequest(true)
        search(query)
    }

    fun search(query: String) {
        currentSearchQuery = query
        isSearchingBarcode = false
        products.clear()
        // With recommendations enabled and no user request pending, the query goes to the
        // recommendations search. Otherwise the flag is consumed and a paged auto-complete search
        // runs. setToUserRequest ignores changes when displaysPreviewOnly is set, so in that mode
        // manualSearch cannot force the product path.
        if (searchRecommendationsRepository.isEnabled && !isUserSearchRequest) {
            performRecommendationsSearch()
        } else {
            setToUserRequest(false)
            search(query, SearchType.NEW_AUTO_COMPLETE_SEARCH, ProductViewSource.search_text)
        }
        clearSearchLiveData.postValue(query.isNotBlank())
    }

    fun clearSearch() {
        products.clear()
        searchRepository.clearSearch()
        productsLiveData.postValue(null)
    }

    fun barcodeCaptured(scannedCode: String) {
        isSearchingBarcode = true
        products.clear()
        scannedBarcode = scannedCode
        // Barcode scans run as user-requested searches, so a redirect attached to the result is
        // followed instead of the search being logged to analytics.
        search(scannedCode, SearchType.USER_REQUESTED_SEARCH, ProductViewSource.search_barcode)
    }

    fun onEndOfListReached() {
        // Only the first call is acted on until the running search finishes and clears the flag.
        if (!isLoadingNextPage) {
            isLoadingNextPage = true
            loadMore()
        }
    }

    fun setupRecommendedSearches() {
        if (searchRecommendationsRepository.isEnabled) {
            performRecommendationsSearch()
        }
    }

    fun openSearchResults(searchQuery: String) {
        // In product-preview mode the given query goes through redirect handling, and an empty
        // query is ignored. Otherwise the argument is not used: the stored currentSearchQuery is
        // re-run as a user-requested search.
        if (showProductsList()) {
            if (searchQuery.isNotEmpty()) {
                searchAndRedirect(searchQuery)
            }
        } else {
            isSearchingBarcode = false
            products.clear()
            search(currentSearchQuery, SearchType.USER_REQUESTED_SEARCH, ProductViewSource.search_text)
        }
    }

    fun onInlineSelectorPillClicked(searchQuery: String) {
        setToUserRequest(true)
        searchAndRedirect(searchQuery)
    }

    private fun searchAndRedirect(query: String) {
        // If the repository resolves term redirects, a redirect found for the query is posted at
        // once. With no redirect, the full product search and navigation follow. Without redirect
        // support, the results page opens directly, carrying no filter query.
        viewModelScope.launch {
            if (searchRepository.supportsSearchTermRedirect) {
                val redirect = searchRepository.fetchRedirect(query)
                if (redirect != null) redirectEvent.postValue(redirect)
                else searchForProducts(query)
            } else {
                clearSearch()
                // viewModelScope dispatches on the main thread, so setting the value directly is
                // allowed here.
                showProductsListPageLiveData.value =
                    SearchInfo(
                        query,
                        multiPageSearchIndex?.toMultipageSearchTab()?.facetFilters
                    )
            }
        }
    }

    private suspend fun searchForProducts(query: String, searchType: SearchType = SearchType.USER_REQUESTED_SEARCH) {
        // The spell-corrected query builds the filter, but analytics and the results page receive
        // the query as typed.
        val correctedQuery = getSpellCorrectedSearchQueryUseCase(query)
        val facetFilters = multiPageSearchIndex?.toMultipageSearchTab()?.facetFilters

        val filterQuery = FilterQuery.Search(
            query = correctedQuery,
            multipageSearchFacetFilters = facetFilters
        )

        // The use case is always called as a user-requested search, whatever searchType is passed
        // to this method.
        val productsAndRelatedCategories = getQueriedProductsUseCase(
            filterQuery = filterQuery,
            searchType = SearchType.USER_REQUESTED_SEARCH
        )
        // A search is logged only when it produced no redirect.
        if (searchType == SearchType.USER_REQUESTED_SEARCH && productsAndRelatedCategories.redirect.isNullOrEmpty()) {
            analyticsHelper.logProductSearch(
                query,
                products.size,
                products.map { rawIdHelper.rawId(it) }
            )
        }
        navigateToDestination(productsAndRelatedCategories, query, filterQuery)
    }

    private fun navigateToDestination(
        productsAndRelatedCategories: ProductsAndRelatedCategories,
        query: String,
        filterQuery: FilterQuery.Search
    ) {
        // If Uri.parse or the post throws, the error is logged and the flag stays false, so the
        // results page opens instead.
        var hasRedirectAddress = false
        val redirect = productsAndRelatedCategories.redirect
        if (!redirect.isNullOrEmpty()) {
            try {
                redirectEvent.postValue(Uri.parse(redirect))
                hasRedirectAddress = true
            } catch (e: Exception) {
                logger.logError(this.TAG, "failed to parse redirect for search : $redirect", e)
            }
        }

        if (!hasRedirectAddress) {
            clearSearch()
            showProductsListPageLiveData.value =
                SearchInfo(
                    query,
                    multiPageSearchIndex?.toMultipageSearchTab()?.facetFilters,
                    filterQuery
                )
        }
    }

    private fun setToUserRequest(isUserRequest: Boolean) {
        // With displaysPreviewOnly set, the flag keeps its current value, so every query is routed
        // the same way.
        if (!searchRecommendationsRepository.displaysPreviewOnly) {
            isUserSearchRequest = isUserRequest
        }
    }

    /**
     * Product-list mode needs both recommendations and product preview to be supported.
     */
    private fun showProductsList() = searchRecommendationsRepository.isEnabled && searchRecommendationsRepository.supportsProductPreview

    private fun loadMore() {
        // Next pages repeat whichever query was last started: the scanned barcode after a scan,
        // otherwise the text query.
        val query = if (isSearchingBarcode) scannedBarcode else currentSearchQuery
        val source = if (isSearchingBarcode) ProductViewSource.search_barcode else ProductViewSource.search_text
        search(query, SearchType.NEXT_PAGE, source)
    }

    private fun performRecommendationsSearch(searchQuery: String = currentSearchQuery) {
        viewModelScope.launch(block = RecommendationsSearch(searchQuery, this))
    }

    private fun search(productQuery: String, searchType: SearchType, source: ProductViewSource) {
        // Next-page loads neither cancel the stored job nor replace it, so a page load cannot
        // abort the search that it extends.
        if (searchType != SearchType.NEXT_PAGE) searchJob?.cancel()
        viewModelScope.launch {
            try {
                // Each facet string of the selected tab becomes a preselected filter category.
                val filterCategory = multiPageSearchIndex?.facetFilters?.let { getMultiPageSearchFilter(it) }

                val filterQuery = FilterQuery.Search(
                    query = productQuery,
                    filterCategories = filterCategory
                )

                val productsAndRelatedCategories = getQueriedProductsUseCase(
                    filterQuery = filterQuery,
                    searchType = searchType
                )

                // Appends instead of replacing, so after page two the list holds pages one and
                // two, and the whole list is posted again.
                products.addAll(productsAndRelatedCategories.products)
                productsLiveData.postValue(productsToProductSearchItems(products, source))

                var hasRedirectAddress = false
                // Redirects are honoured only for user-requested searches. Auto-complete and
                // next-page results never navigate away.
                if (searchType == SearchType.USER_REQUESTED_SEARCH) {
                    val redirect = productsAndRelatedCategories.redirect
                    if (!redirect.isNullOrEmpty()) {
                        try {
                            redirectEvent.postValue(Uri.parse(redirect))
                            hasRedirectAddress = true
                        } catch (e: Exception) {
                            logger.logError(
                                this.TAG,
                                "failed to parse redirect for search : $redirect",
                                e
                            )
                        }
                    }
                }

                // Analytics receives the running total of accumulated products, not just this
                // page's count.
                if (!hasRedirectAddress) {
                    analyticsHelper.logProductSearch(
                        productQuery,
                        products.size,
                        products.map { rawIdHelper.rawId(it) }
                    )
                }
            } catch (e: Exception) {
                // Invalid-search failures are logged as warnings, while any other exception is
                // logged as an error. Either way the coroutine ends without posting new products.
                if (e is FeatureException.InvalidSearchException) {
                    logger.logWarning(this@SearchViewModel.TAG, e.message)
                } else {
                    logger.logError(this@SearchViewModel.TAG, e.message, e)
                }
            } finally {
                isLoadingNextPage = false
            }
        }.also { if (searchType != SearchType.NEXT_PAGE) searchJob = it }
    }

    /**
     * For example, ["Sale", "Women"] gives two categories, each holding one selected filter whose
     * title and tag both equal that string.
     */
    private fun getMultiPageSearchFilter(facetFilters: List<String>): List<FilterCategory> {
        return facetFilters.map {
            FilterCategory(
                title = it,
                filters = listOf(
                    Filter(
                        title = it,
                        tag = it,
                        isSelected = true
                    )
                )
            )
        }
    }

    private fun productsToProductSearchItems(
        products: List<Storefront.Product>,
        source: ProductViewSource) =
        products.map { product ->
            ProductSearchItem(
                product = product,
                titleWithSearchTermHighlighted = product.formattedTitle.highlightSearchQuery(currentSearchQuery),
                source = source
            )
        }

    /**
     * The query is regex-escaped, so characters such as "+" match literally. Matching ignores case
     * and keeps the title's own casing: "Red Dress" with query "dress" becomes "Red <b>Dress</b>"
     * before HTML parsing. A blank query leaves the title unmarked.
     */
    private fun String.highlightSearchQuery(searchQuery: String): Spanned {
        return (if (searchQuery.isNotBlank()) {
            Regex(Regex.escape(searchQuery), RegexOption.IGNORE_CASE)
                .replace(this) { "<b>${it.value}</b>" }
        } else {
            this
        }).fromHtml()
    }

    /**
     * An empty list hides the recommendations section and keeps the previous list value.
     */
    internal fun updateSearchRecommendations(searches: List<String>) {
        if (searches.isNotEmpty()) {
            showSearchRecommendationsLiveData.postValue(true)
            searchRecommendationsLiveData.postValue(searches)
        } else {
            showSearchRecommendationsLiveData.postValue(false)
        }
    }

    /**
     * Nothing is posted when the list is empty or previews are unsupported, so a section already
     * shown stays visible.
     */
    internal fun updateCollectionsRecommendations(collections: List<BelvirexCollection>) {
        if (collections.isNotEmpty() && searchRecommendationsRepository.supportsProductPreview) {
            showCollectionsRecommendationsLiveData.postValue(true)
            collectionsRecommendationsLiveData.postValue(collections)
        }
    }

    internal fun updateProductsPreview(products: List<Storefront.Product>?) {
        if (searchRecommendationsRepository.supportsProductPreview) {
            // Items are posted when previews are not exclusive, when there are products, or when a
            // query is present. Otherwise null clears the list. A null products argument also
            // posts null.
            productsLiveData.postValue(
                if ((!searchRecommendationsRepository.displaysPreviewOnly || products?.isEmpty()?.not() == true)
                        || currentSearchQuery.isNotEmpty()) {
                        products?.let { productsToProductSearchItems(it,ProductViewSource.search_text) }
            } else null)
        } else {
            // Without preview support, the preview falls back to a paged auto-complete search. It
            // skips only the first call with an empty query, and the products list is not cleared
            // first.
            if (!isFirstProductPreview || currentSearchQuery.isNotEmpty()){
                search(currentSearchQuery, SearchType.NEW_AUTO_COMPLETE_SEARCH, ProductViewSource.search_text)
            }
            isFirstProductPreview = false
        }
    }

    /**
     * Returns null when no collections have been posted. An index outside the posted list throws
     * IndexOutOfBoundsException.
     */
    fun getCollectionAtIndex(index: Int): BelvirexCollection? {
        return collectionsRecommendationsLiveData.value?.get(index)
    }
}
