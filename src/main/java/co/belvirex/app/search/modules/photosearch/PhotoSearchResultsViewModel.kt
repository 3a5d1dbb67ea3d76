/*
 * Drives the photo search results screen: it takes either ready-made detected products with a
 * local image, or an image URL it sends to the photo search repository, and turns the detected
 * products into dot markers on the image. Picking a dot loads that product's offers, maps them to
 * product ids, and pages full products in from the Shopify data source in batches that are
 * appended to one growing list. The sort, pagination, wishlist toggles and dot clicks all rebuild
 * or patch that list and tell the adapter which range or item changed through LiveData. Setting
 * photoSearchProducts is the single trigger that starts the dots, sort options, favorite settings
 * and first offer load, so it must happen before dot clicks or sorting have anything to act on.
 */
package co.belvirex.app.search.modules.photosearch

import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.syte.Ad
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.search.R
import co.belvirex.app.search.models.sort.SyteSortOption
import co.belvirex.app.search.modules.photosearch.viewobjects.DotMarker
import co.belvirex.app.search.utils.enums.PhotoSearchSortOptionType
import co.belvirex.app.search.utils.enums.PhotoSearchSortOptionType.BEST_MATCH
import co.belvirex.app.search.utils.enums.PhotoSearchSortOptionType.PRICE_HIGH_TO_LOW
import co.belvirex.app.search.utils.enums.PhotoSearchSortOptionType.PRICE_LOW_TO_HIGH
import co.belvirex.app.search.utils.pokos.NotifyAdapterChanged
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.shopify.asProductWithVariantList
import co.belvirex.app.utils.extensions.shopify.firstVariant
import co.belvirex.app.utils.extensions.shopify.toProductAnalyticsModel
import co.belvirex.app.utils.extensions.shopify.variantsRawIds
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchResult
import co.belvirex.app.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.commonandroid.extensions.getApplicationName
import co.belvirex.commondomain.commerce.isExpired
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistUpdateSource

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PhotoSearchResultsViewModel(
    private val logger: LogHelperInterface = LogHelper,
    private val photoSearchRepository: PhotoSearchRepositoryInterface = PhotoSearchRepository,
    private val shopifyDataSource: ProductsDataSourceInterface = ShopifyProductsDataSource,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
) : BaseViewModel() {

    companion object {
        /**
         * Page size used by fetchProductsFromLoadedIds; each Shopify lookup asks for at most this
         * many ids.
         */
        private const val MAX_QUERY_ITEMS = 20
    }

    /**
     * Set while a page fetch is running so shouldLoadMore does not start a second overlapping
     * page; clearAdapter and both outcomes of the fetch reset it.
     */
    private var isLoading = false
    /**
     * Latest launched offer or page job, kept so clearAdapter can cancel it before the list is
     * rebuilt.
     */
    private var fetchJob: Job? = null
    private var selectedProduct: PhotoSearchProduct? = null
    val closeScreenLiveData = SingleLiveEvent<Unit>()
    val goBackScreenLiveData = SingleLiveEvent<Unit>()
    val productsDotsLiveData = MutableLiveData<List<DotMarker>>()
    val targetImageUriLiveData = MutableLiveData<Uri>()
    val targetImageUrlLiveData = MutableLiveData<String>()
    val loadedProductsLiveData = MutableLiveData<List<ProductWithVariant>>()
    val showProductsLiveData = MutableLiveData<Boolean>()
    val notifyAdapterChangedLiveData = MutableLiveData<NotifyAdapterChanged>()
    val sortOptionsLiveData = MutableLiveData<List<BaseSortOption>>()
    val sortSelectedIndexLiveData = MutableLiveData<Int>()
    val showProductDetailsLiveEvent = SingleLiveEvent<ProductWithIntentParams>()
    val noSessionSingleLiveEvent = SingleLiveEvent<Pair<String, Storefront.Product>>()
    val favoriteDataSingleLiveEvent = SingleLiveEvent<ProductsListFavoriteSettingsData>()
    val showPopupDotMarkerLiveData = MutableLiveData<List<Pair<DotMarker, Boolean>>>()
    val updateWishlistErrorLiveEvent = SingleLiveEvent<String>()

    /**
     * Product ids in display order, derived from loadedAds; pages are sliced from this list by
     * position, so re-sorting replaces it and restarts paging at zero.
     */
    private var loadedProductsIds: List<String> = arrayListOf()
    /**
     * All pages fetched so far for the current offers, appended in order; the same list instance
     * is posted to loadedProductsLiveData.
     */
    private val loadedProductsWithVariant = arrayListOf<ProductWithVariant>()
    /**
     * Raw offers for the selected product, kept so sortItemSelected can reorder them without
     * another network call.
     */
    private var loadedAds = arrayListOf<Ad>()
    private var photoSearchProducts: List<PhotoSearchProduct> = emptyList()
        set(value) {
            field = value
            onPhotoSearchProductsSet()
        }

    private val wishlistVariantsIds: MutableList<String>
        get() = wishlistRepository.getAllFavoriteVariantIds().toMutableList()

    /**
     * Only the PhotoResults and ImageUrl cases are handled; any other PhotoSearchData is ignored.
     * The first reuses products already found for a local image, the second asks the repository to
     * search by URL.
     */
    fun setPhotoSearchData(photoSearchData: PhotoSearchData) {
        if (photoSearchData is PhotoSearchData.PhotoResults) {
            setupPhotoSearchResultData(photoSearchData.photoSearchResult)
        } else if (photoSearchData is PhotoSearchData.ImageUrl) {
            setupPhotoSearchResultData(photoSearchData.imageUrl)
        }
    }

    /**
     * The index must match the position in photoSearchProducts, which holds because
     * onPhotoSearchProductsSet numbers the dots by that same position; an out-of-range index
     * returns without doing anything.
     */
    fun onPointClicked(clickedPosition: Int) {
        val product = photoSearchProducts.getOrNull(clickedPosition) ?: return
        loadOffers(product)

        // Only the clicked dot is paired with true. If no dot list has been delivered yet the
        // value is null and an empty list is posted.
        showPopupDotMarkerLiveData.postValue(productsDotsLiveData.value?.mapIndexed { index, dotMarker ->
            Pair(dotMarker, index == clickedPosition)
        } ?: listOf())
    }

    fun onCloseClicked() {
        closeScreenLiveData.postCall()
    }

    fun onBackPressed() {
        goBackScreenLiveData.call()
    }

    /**
     * Called while scrolling; when the current position reaches the item count, the next page
     * starts at that position. Example: 20 items shown and position 20 fetches ids 20 to 39.
     */
    fun shouldLoadMore(
        currentItemPosition: Int,
        itemsCount: Int,
        firstVisibleItem: Int,
    ) {
        currentItemPosition.let { currItem ->
            if (currItem >= itemsCount.orZero()) {
                if (firstVisibleItem >= 0 && !isLoading) {
                    fetchProductsFromLoadedIds(currItem)
                }
            }
        }
    }

    /**
     * The list is cleared first, then the ads are reordered and the id list rebuilt, so paging
     * restarts from the first item in the new order. Any index that is not one of the three known
     * positions falls back to rating, highest first.
     */
    fun sortItemSelected(index: Int, sortOption: BaseSortOption) {
        sortSelectedIndexLiveData.postValue(index)
        clearAdapter()

        val sortedAds = when {
            index == BEST_MATCH.position -> loadedAds.sortedByDescending { it.rank }
            index == PRICE_HIGH_TO_LOW.position -> loadedAds.sortedByDescending { it.productPrice.amount }
            index == PRICE_LOW_TO_HIGH.position -> loadedAds.sortedBy { it.productPrice.amount }
            else -> loadedAds.sortedByDescending { it.originalData.rating }
        }

        loadedProductsIds = sortedAds.map { rawIdHelper.toProductId(it.originalData.shopifyId) }
        fetchProductsFromLoadedIds()
    }

    /**
     * Logs the product selection for analytics before the details event is emitted.
     */
    fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        analyticsHelper.logProductSelectedAfterSearch(
            productWithIntentParams.product.toProductAnalyticsModel(),
            productWithIntentParams.searchTypeFromProductSource
        )
        showProductDetailsLiveEvent.value = productWithIntentParams
    }

    /**
     * A product without a first variant is ignored. An expired user token shows the sign-in
     * message instead of changing the wishlist.
     */
    fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product) {
        val productVariant = product.firstVariant ?: return
        val productWithVariantId =
            ProductWithVariantId(product, rawIdHelper.rawId(productVariant))

        if (preferencesHelper.getUserToken().isExpired()) {
            showNoSessionMessage(product)
        } else {
            if (markAsFavorite) {
                addVariantToWishlist(productWithVariantId)
            } else {
                removeProductFromWishlist(productWithVariantId)
            }
        }
    }

    private fun showNoSessionMessage(product: Storefront.Product) {
        noSessionSingleLiveEvent.postValue(Pair(getNoSessionMessage(), product))
    }

    /**
     * The string is chosen by whether account creation is enabled, with the application name as
     * its format argument.
     */
    private fun getNoSessionMessage(): String {
        val appName = BelvirexBaseApplication.getInstance().getApplicationName()
        return if (belvirexConfiguration.isAccountCreationEnabled) {
            resourceRepository.getString(
                R.string.common_create_account_to_save_favorites,
                appName
            )
        } else {
            resourceRepository.getString(R.string.common_sign_in_to_save_favorites, appName
            )
        }
    }

    /**
     * Assigning photoSearchProducts runs its setter, which starts the whole dots and offers flow.
     */
    private fun setupPhotoSearchResultData(photoSearchResult: PhotoSearchResult) {
        targetImageUriLiveData.postValue(photoSearchResult.imageUri)
        photoSearchProducts = photoSearchResult.products
    }

    /**
     * Here the products arrive later, when getProducts assigns them after the remote search.
     */
    private fun setupPhotoSearchResultData(imageUrl: String) {
        targetImageUrlLiveData.postValue(imageUrl)
        getProducts(imageUrl)
    }

    /**
     * Dots are indexed by position in photoSearchProducts, which is what onPointClicked and
     * loadInitialOffers rely on. The already loaded products are re-posted with fresh favorite
     * flags before the first offers are loaded.
     */
    private fun onPhotoSearchProductsSet() {
        val productDots = photoSearchProducts.mapIndexed { index, photoSearchProduct ->
            DotMarker(
                reference = photoSearchProduct.reference,
                label = photoSearchProduct.label,
                index = index
            )
        }

        productsDotsLiveData.postValue(productDots)
        loadedProductsLiveData.postValue(updateAllProductsWishlistFlag(loadedProductsWithVariant))
        setupSortOptions()
        setupFavoriteData()
        loadInitialOffers(productDots)
    }

    private fun removeProductFromWishlist(productWithVariantId: ProductWithVariantId) {
        viewModelScope.launch {
            try {
                // first() throws if the wishlist cache is empty. That throw is caught below like
                // any other failure.
                val listId =
                    wishlistRepository.getWishlistCache().values.first().listId
                wishlistRepository.removeProductFromWishList(
                    listId = listId.orEmpty(),
                    product = productWithVariantId.product
                )
                updateWishlistItemAndRefresh(false, productWithVariantId)
            } catch (e: Exception) {
                // A missing-variants error is ignored silently. Any other failure shows an error
                // and puts the item back into the favorite state.
                if (e !is WishlistException.NoVariantsToRemoveFromWishlistException) {
                    sendUpdateWishlistErrorEvent(e)
                    updateWishlistItemAndRefresh(true, productWithVariantId)
                }
            }
        }
    }

    /**
     * Only WishlistException is caught here. On it an error message is posted and the item is
     * shown as not favorite again.
     */
    private fun addVariantToWishlist(productWithVariantId: ProductWithVariantId) {
        viewModelScope.launch {
            try {
                val firstList = wishlistRepository.getWishlistCache().values.firstOrNull()
                firstList?.listId?.let {
                    wishlistRepository.addItemToWishlistWithId(
                        it,
                        productWithVariantId.variantId,
                        productWithVariantId.product
                    )
                }
                updateWishlistItemAndRefresh(true, productWithVariantId)
            } catch (e: WishlistException) {
                sendUpdateWishlistErrorEvent(e)
                updateWishlistItemAndRefresh(false, productWithVariantId)
            }
        }
    }

    /**
     * On removal, the product is looked up in the currently shown list so that all of its variant
     * ids are removed, not only the one clicked. The favorite flag is then recomputed from the
     * repository rather than taken from addToWishlist.
     */
    private fun updateWishlistItemAndRefresh(addToWishlist: Boolean, productFavorite: ProductWithVariantId) {
        if (addToWishlist) {
            wishlistVariantsIds.add(productFavorite.variantId)
        } else {
            val currentProducts = loadedProductsLiveData.value
            val productWithVariant = currentProducts?.find {
                it.product.id == productFavorite.product.id
            }
            productWithVariant?.product?.variantsRawIds(rawIdHelper)?.let {
                wishlistVariantsIds.removeAll(it)
            }
        }

        loadedProductsLiveData.value?.let { productsWithVariants ->
            val changedIndex = getIndexOfProduct(productsWithVariants, productFavorite)
            // getOrNull skips the flag update when the product is not in the shown list.
            productsWithVariants.getOrNull(changedIndex)?.apply {
                favorite = productFavorite.product.isProductInWishlist()
            }
            notifyAdapterChangedLiveData.postValue(NotifyAdapterChanged.ItemChanged(changedIndex))
        }
    }

    /**
     * True when any variant of the product is among the repository's favorite variant ids.
     */
    private fun Storefront.Product.isProductInWishlist(): Boolean {
        return variantsRawIds(rawIdHelper).any {
            it in wishlistRepository.getAllFavoriteVariantIds()
        }
    }

    private fun getIndexOfProduct(
        products: List<ProductWithVariant>,
        productWithVariantId: ProductWithVariantId
    ): Int {
        return products.indexOfFirst {
            it.product.id == productWithVariantId.product.id
        }
    }

    /**
     * Flags are set on the given items in place and the same list is returned. When there are no
     * favorite ids at all, the existing flags are left untouched.
     */
    private fun updateAllProductsWishlistFlag(products: List<ProductWithVariant>): List<ProductWithVariant> {
        if (wishlistVariantsIds.isEmpty()) return products
        products.forEach { viewObject ->
            viewObject.favorite = viewObject.product.isProductInWishlist()
        }

        return products
    }

    // Loads the next page of at most MAX_QUERY_ITEMS products starting at initialPosition
    private fun fetchProductsFromLoadedIds(initialPosition: Int = 0) {
        // The end index is capped at the list size. Example with 45 ids: start 0 gives end 20,
        // start 40 gives end 45, and start 45 gives end 45.
        val finalPosition = if (initialPosition + MAX_QUERY_ITEMS < loadedProductsIds.size) {
            MAX_QUERY_ITEMS
        } else {
            loadedProductsIds.size - initialPosition
        }.plus(initialPosition)

        // An empty range returns before loading is shown, for example start 45 with 45 ids or an
        // empty id list. A start past the end also stops here, which keeps subList from being
        // called with bad bounds.
        if (finalPosition <= initialPosition) return
        val pageIds = loadedProductsIds.subList(initialPosition, finalPosition)

        showLoading()
        isLoading = true

        fetchJob = viewModelScope.launch {
            try {
                val products = shopifyDataSource.findProductsById(pageIds)
                val productsWithVariant = products.asProductWithVariantList()
                // New items get their favorite flags before being appended. The range notice
                // covers only this page, from initialPosition for productsWithVariant.size items.
                loadedProductsWithVariant.addAll(updateAllProductsWishlistFlag(productsWithVariant))
                loadedProductsLiveData.postValue(loadedProductsWithVariant)

                notifyAdapterChangedLiveData.postValue(
                    NotifyAdapterChanged.RangeChanged(
                        initialPosition,
                        productsWithVariant.size
                    )
                )
                showProductsLiveData.postValue(true)
                isLoading = false
                hideLoading()
            } catch (e: Exception) {
                // Cancellation from clearAdapter is rethrown so the coroutine ends without being
                // logged as an error.
                if (e is CancellationException) throw e
                logger.logError(TAG, e.message, e)
                isLoading = false
                hideLoading()
            }
        }
    }

    private fun sendUpdateWishlistErrorEvent(throwable: Throwable) {
        val defaultMessageRes: Int = R.string.common_update_wish_list_error_dialog_message
        // A UserException supplies its own message resource; any other error uses the generic
        // wishlist error text.
        val messageRes = (throwable as? UserException)?.messageRes ?: defaultMessageRes
        updateWishlistErrorLiveEvent.postValue(resourceRepository.getString(messageRes))
    }

    /**
     * The pending fetch is cancelled so a page started for the old offers or order cannot be
     * appended after the clear. isLoading is reset so the next fetch is not blocked.
     */
    private fun clearAdapter() {
        fetchJob?.cancel()
        isLoading = false
        loadedProductsWithVariant.clear()
        notifyAdapterChangedLiveData.postValue(NotifyAdapterChanged.DataSetChanged)
        showProductsLiveData.postValue(false)
    }

    /**
     * Public so a dot click and the initial load share the same path. It clears the list, replaces
     * the stored ads and ids, then fetches the first page.
     */
    fun loadOffers(product: PhotoSearchProduct) {
        selectedProduct = product
        clearAdapter()

        fetchJob = viewModelScope.launch {
            try {
                showLoading()
                val productsResult = photoSearchRepository.getOffers(product)

                loadedAds.clear()
                loadedAds.addAll(productsResult)

                // Ids keep the repository's order, which is what the list shows until a sort
                // option is picked.
                loadedProductsIds = loadedAds.map { RawIdHelper.toProductId(it.originalData.shopifyId) }
                // fetchProductsFromLoadedIds returns early without hiding the loader when there
                // are no ids, so the loader is hidden here instead.
                if (loadedProductsIds.isEmpty()) hideLoading()
                fetchProductsFromLoadedIds()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                logger.logError(TAG, e.message, e)
                hideLoading()
            }
        }
    }

    private fun setupFavoriteData() {
        favoriteDataSingleLiveEvent.postValue(
            ProductsListFavoriteSettingsData(
                isWishlistEnabled = wishlistRepository.isWishlistEnabled(),
                userTokenIsExpired = preferencesHelper.getUserToken().isExpired()
            )
        )
    }

    /**
     * One option per enum value in declaration order, so an option's list index has to match the
     * enum's position for sortItemSelected to pick the right order. The selection is reset to best
     * match.
     */
    private fun setupSortOptions() {
        val sortOptions = PhotoSearchSortOptionType.values().map { sortOption ->
            SyteSortOption(ResourceRepository.getString(sortOption.resId))
        }

        sortOptionsLiveData.postValue(sortOptions)
        sortSelectedIndexLiveData.postValue(BEST_MATCH.position)
    }

    /**
     * Assigning the result to photoSearchProducts triggers its setter and the full dots and offers
     * setup.
     */
    fun getProducts(imageUrl: String) {
        viewModelScope.launch {
            try {
                showLoading()
                val productsResult = photoSearchRepository.getProductsWithImageUrl(imageUrl)
                photoSearchProducts = productsResult
                hideLoading()
            } catch (e: Exception) {
                logger.logError(TAG, e.message, e)
                hideLoading()
            }
        }
    }

    /**
     * With no detected products the loader is hidden and nothing else happens. Otherwise the first
     * product's offers are loaded and every dot is marked true in the popup data.
     */
    private fun loadInitialOffers(productDots: List<DotMarker>) {
        fun showLoadedItems() {
            if (photoSearchProducts.isEmpty()) {
                hideLoading()
                return
            }
            loadOffers(photoSearchProducts.first())
            showPopupDotMarkerLiveData.postValue(productDots.map { Pair(it, true) })
        }

        showLoading()
        showLoadedItems()
    }
}
