/*
 * ViewModel for a paged wishlist (favorites) screen that loads pages from the wishlist repository
 * and posts the results to LiveData and single events for the UI. init reads the wishlist cache,
 * picks the wishlist to show and calls fetchWishlist. fetchWishlist loads the page at currentPage
 * and appends it to favoriteItemsLiveData through setFavoriteItemsLiveData and buildFavoriteItems.
 * onBottomReached advances the page, and refreshUIFromWishlistCache restarts paging when the
 * repository's list differs from what is shown. Paging depends on the shared fields currentPage,
 * didLoadAllProducts, isLoadingPage and selectedWishlistId. The FavoriteListener callbacks handle
 * share, add to cart, remove, edit and list deletion.
 */
package co.belvirex.app.wishlists.favorites

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.wishlist.SimplisticDataSource
import co.belvirex.app.utils.dataSources.wishlist.WishlistDataSourceInterface
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.app.wishlists.favorites.listeners.FavoriteListener
import co.belvirex.app.wishlists.favorites.pokos.WishlistItemUpdatedData
import co.belvirex.app.wishlists.favorites.sealeds.FavoriteItem
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.listeners.ScrollBottomListener
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.wishlist.WishItem
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.addAsFirst
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType
import com.belvirex.tracker.events.WishlistUpdateSource
import com.belvirex.tracker.events.WishlistViewSource
import kotlinx.coroutines.launch

/**
 * Every dependency has a default drawn from an app-wide object or instance, so the class can be
 * built with no arguments; belvirexConfiguration is read only while constructing, to derive
 * shouldShowVariantSelector.
 */
class FavoritesViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val simplisticDataSource: WishlistDataSourceInterface = SimplisticDataSource,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val logger: LogHelperInterface = LogHelper,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val addItemsToCartUseCase: AddItemsToCartUseCase = BelvirexBaseApplication.instance.appComponent.addItemsToCartUseCase,
    belvirexConfiguration: BelvirexConfiguration = BelvirexConfiguration,
    private val analyticsInterface: AnalyticsInterface = AnalyticsHelper.newInstance()
)
    : ViewModel(), FavoriteListener, ScrollBottomListener {

    /**
     * Zero-based page index passed to getSelectedWishlistItemsForPage; onBottomReached increments
     * it and refreshUIFromWishlistCache resets it to 0 when the favorites changed.
     */
    private var currentPage: Int = 0
    /**
     * Taken from the repository's second result; once true, fetchWishlist returns at once until a
     * refresh resets it.
     */
    private var didLoadAllProducts: Boolean = false
    /**
     * Set inside the fetch coroutine by showLoading and cleared by hideLoading in its finally
     * block.
     */
    private var isLoadingPage: Boolean = false
    /**
     * Set only after init's coroutine ends, on success or failure; until then
     * refreshUIFromWishlistCache does nothing.
     */
    private var initialized: Boolean = false

    /**
     * Null when no id was given and the cache holds no wishlist; fetchWishlist then shows the
     * default name and the empty view.
     */
    private var selectedWishlistId: String? = null

    val selectedWishlistNameLiveData = MutableLiveData<String>()
    val favoriteItemsLiveData = MutableLiveData<List<FavoriteItem>>()
    val showEmptyViewLiveData = MutableLiveData<Boolean>()
    val progressLiveData = MutableLiveData<Boolean>()
    val shareClickSingleEvent = SingleLiveEvent<String>()
    val itemClickSingleEvent = SingleLiveEvent<ProductWithVariantId>()
    val itemsCountLiveData = MutableLiveData<Int>()
    val favoriteProductErrorLiveEvent = SingleLiveEvent<String>()
    val cartItemsCountLiveData = CartRepository.itemsCountLiveData
    val itemDeletedLivedData = SingleLiveEvent<Int>()
    val editItemClickedLiveEvent = SingleLiveEvent<WishlistItemUpdatedData>()
    val itemEditedLiveEvent = SingleLiveEvent<Pair<Int, FavoriteItem.Item>>()
    val confirmDeleteWishlistClickedEvent = SingleLiveEvent<Unit>()
    val supportsMultipleWishlists: Boolean = wishlistRepository.supportsMultiWishlist
    /**
     * True unless the configuration reports a custom variant selector; a missing settings chain
     * becomes false through orFalse, giving true here.
     */
    val shouldShowVariantSelector: Boolean = !belvirexConfiguration.settings?.settingConfig?.hasCustomVariantSelector.orFalse()
    /**
     * Snapshot of the repository's wishlist cache keyed by list id, replaced on each init and
     * fetch; onConfirmDeleteListClicked removes entries from it.
     */
    private var wishlistsCacheMap = mutableMapOf<String, Wishlist>()
    /**
     * Resolved once at construction and posted as the title when there is no wishlist to show.
     */
    private val defaultWishlistName = resourceRepository.getString(R.string.wishlist_default_name)

    fun init(wishlistId: String?, wishlistViewSource: WishlistViewSource? = null, sourceId: String? = null) {
        if (!wishlistRepository.isWishlistEnabled()) {
            showEmptyView()
            return
        }

        viewModelScope.launch {
            try {
                wishlistsCacheMap = wishlistRepository.getWishlistCache().toMutableMap()
                // A blank or null id falls back to the listId of the first cached wishlist in the
                // map's iteration order.
                selectedWishlistId = if (wishlistId.isNullOrBlank()) wishlistsCacheMap.values.firstOrNull()?.listId else wishlistId
                fetchWishlist(selectedWishlistId, wishlistViewSource, sourceId)

                // fetchWishlist launches its own coroutine, so this flag can become true before
                // the first page has arrived.
                initialized = true
            } catch (e: Exception) {
                logger.logError(LogHelper.getTAG(this@FavoritesViewModel), e.message, e)
                showEmptyView()
                initialized = true
            }
        }
    }

    fun refreshUIFromWishlistCache() {
        if (!initialized) {
            return
        }

        // buildFavoriteItems appends to whatever favoriteItemsLiveData holds, so when the data
        // changed the list is emptied together with the paging reset. In either case fetchWishlist
        // is called, and its own guards decide whether a page loads.
        if (favoritesHaveChanged()) {
            currentPage = 0
            didLoadAllProducts = false
            favoriteItemsLiveData.postValue(ArrayList())
        }
        fetchWishlist(selectedWishlistId)
    }

    private fun fetchWishlist(wishlistId: String?, wishlistViewSource: WishlistViewSource? = null, sourceId: String? = null) {
        // Pages after the last one and overlapping loads are skipped; the loading flag is only set
        // once the launched coroutine runs.
        if (didLoadAllProducts || isLoadingPage) {
            return
        }

        if (!wishlistRepository.isWishlistEnabled()) {
            showEmptyView()
            return
        }

        viewModelScope.launch {
            try {
                showLoading()

                wishlistsCacheMap = wishlistRepository.getWishlistCache().toMutableMap()
                if (wishlistId.isNullOrBlank()) {
                    // There is no wishlists, show default list name
                    selectedWishlistNameLiveData.postValue(defaultWishlistName)
                    showEmptyView()
                    return@launch
                }

                val selectedWishlist = wishlistsCacheMap[wishlistId]

                // Both values are null when the id is not in the cache.
                itemsCountLiveData.postValue(selectedWishlist?.items?.size)
                selectedWishlistNameLiveData.postValue(selectedWishlist?.listName)

                val (products, didLoadAllProductsResult) = wishlistRepository.getSelectedWishlistItemsForPage(currentPage, wishlistId)

                didLoadAllProducts = didLoadAllProductsResult
                setFavoriteItemsLiveData(products)

                // Only init passes a view source, so paging and refresh calls log nothing. The ids
                // are cut to the first 100 and then reversed; with 150 items this sends the ids of
                // items 0 to 99 in the order 99 down to 0.
                if (wishlistViewSource != null) {
                    analyticsInterface.logWishlistViewed(
                        wishlistTitle = selectedWishlist?.listName.orEmpty(),
                        countOfWishlistItems = selectedWishlist?.items?.size,
                        wishlistTotalItemsIds = selectedWishlist?.items?.map { it.productId }?.take(100)?.reversed().orEmpty(),
                        wishlistViewSource = wishlistViewSource,
                        viewSourceId = sourceId.orEmpty()
                    )
                }

            } catch (e: Exception) {
                logger.logError(LogHelper.getTAG(this@FavoritesViewModel), e.localizedMessage, e)
                showEmptyView()
            } finally {
                // Also runs after the early return@launch above, so the spinner and isLoadingPage
                // are cleared on every path.
                hideLoading()
            }
        }
    }

    private fun setFavoriteItemsLiveData(products: List<ProductWithVariantId>?) {
        // An empty first page means the wishlist is empty. An empty later page still reaches
        // buildFavoriteItems, which returns the items already shown, so the list stays visible.
        if (products.isNullOrEmpty() && currentPage == 0) {
            showEmptyView()
            favoriteItemsLiveData.postValue(ArrayList())
        } else {
            val favoriteItems: List<FavoriteItem> = products?.let { buildFavoriteItems(it) }.orEmpty()

            if (favoriteItems.isEmpty()) {
                showEmptyView()
                favoriteItemsLiveData.postValue(ArrayList())
            } else {
                hideEmptyView()
                favoriteItemsLiveData.postValue(favoriteItems.toMutableList())
            }
        }
    }

    /**
     * The result holds every page loaded so far. For example, 20 shown items plus a 20-product
     * page give 40. The Share header is added only when the simplistic data source is enabled and
     * nothing is shown yet, so it appears once at the top.
     */
    private fun buildFavoriteItems(products: List<ProductWithVariantId>): List<FavoriteItem> {
        val newList: MutableList<FavoriteItem> = products.mapTo(mutableListOf()) { FavoriteItem.Item(it) }

        if (simplisticDataSource.isEnabled && favoriteItemsLiveData.value.isNullOrEmpty()) {
            newList.addAsFirst(FavoriteItem.Share)
        }

        return (favoriteItemsLiveData.value.orEmpty()).plus(newList)
    }

    private fun showLoading() {
        isLoadingPage = true
        progressLiveData.postValue(true)
    }

    private fun hideLoading() {
        isLoadingPage = false
        progressLiveData.postValue(false)
    }

    /**
     * Also resets the count label to 0.
     */
    private fun showEmptyView() {
        showEmptyViewLiveData.postValue(true)
        itemsCountLiveData.postValue(0)
    }

    private fun hideEmptyView() {
        showEmptyViewLiveData.postValue(false)
    }

    /**
     * Rebuilds a Wishlist from the displayed Item entries only, skipping Share, using each
     * product's handle, raw id and variant id. The repository compares it with its own data. The
     * result is false when no wishlist is selected.
     */
    private fun favoritesHaveChanged(): Boolean {
        return selectedWishlistId?.let { wishlistId ->
            val favorites = (favoriteItemsLiveData.value)?.filterIsInstance<FavoriteItem.Item>() ?: emptyList()
            val wishlistFavorites = Wishlist(
                items = favorites.map {
                    WishItem(
                        productHandle = it.product.product.handle,
                        productId = rawIdHelper.rawId(it.product.product),
                        variantId = it.product.variantId
                    )
                },
                listId = wishlistId,
                listName = selectedWishlistNameLiveData.value ?: ""
            )
            return wishlistRepository.favoritesHaveChanged(wishlistFavorites)
        } ?: false
    }

    /**
     * Every exception is logged, but only a UserException's message reaches the UI as an error
     * event.
     */
    private fun handleUserException(exception: Exception) {
        logger.logError(LogHelper.getTAG(this), exception.message, exception)
        if (exception is UserException) {
            favoriteProductErrorLiveEvent.value = exception.message
        }
    }

    // region ScrollBottomListener

    override fun onBottomReached() {
        // The page is advanced only when another load may start; fetchWishlist re-checks both
        // flags itself.
        if (!didLoadAllProducts && !isLoadingPage) {
            currentPage++
            viewModelScope.launch {
                fetchWishlist(selectedWishlistId)
            }
        }
    }

    // endregion

    // region FavoriteListener

    override fun onItemClick(product: ProductWithVariantId) {
        itemClickSingleEvent.postValue(product)
    }

    override fun onShareClick() {
        viewModelScope.launch {
            // Nothing is shared when the repository has no user id.
            userRepository.getUserId()?.run { shareClickSingleEvent.postValue(this) }
        }
    }

    override fun onAddToBagClicked(product: Storefront.Product, variant: Storefront.ProductVariant) {
        viewModelScope.launch {
            try {
                // cartRawId is null when there is no current checkout; any failure from the use
                // case goes to handleUserException.
                addItemsToCartUseCase.invoke(
                    items = listOf(CartItem(product, variant)),
                    cartAnalyticsParams = CartAnalyticsParams(
                        cartAddSource = CartAddSource.wishlist_cart_add,
                        cartAddType = CartAddType.wishlist_add,
                        cartUpdateSource = CartUpdateSource.wishlist_cart_add,
                        cartUpdateType = CartUpdateType.product_added,
                        cartRawId = checkoutRepository.getCheckout()?.cartRawId
                    )
                )
            } catch (exception: Exception) {
                handleUserException(exception)
            }
        }
    }

    override fun onRemoveItemClicked(position: Int) {
        // Read synchronously before launching; position must index a FavoriteItem.Item in the
        // current list.
        val favoriteItem = (favoriteItemsLiveData.value!![position] as FavoriteItem.Item).product
        viewModelScope.launch {
            try {
                // An empty string is passed both as the list id and as the analytics source id
                // when no wishlist is selected.
                val wishlistId = selectedWishlistId ?: ""
                val wishlist = wishlistRepository.removeVariantFromWishlist(
                    wishlistId = wishlistId,
                    variantId = favoriteItem.variantId,
                    product = favoriteItem.product,
                    rawIdHelper = rawIdHelper,
                    source = WishlistUpdateSource.wishlist_swipe,
                    sourceId = wishlistId
                )

                // A null result from the repository is turned into a UserException so its
                // localized message is shown through handleUserException.
                if (wishlist == null) {
                    throw UserException(resourceRepository.getString(R.string.common_update_wish_list_error_dialog_message))
                }

                val wishlistItems = wishlist.items

                // Removing the last item switches to the empty view without posting the deleted
                // position. Otherwise the UI receives the new count and the position to remove;
                // favoriteItemsLiveData itself is not changed here.
                if (wishlistItems.isEmpty()) {
                    showEmptyView()
                    return@launch
                } else {
                    itemsCountLiveData.postValue(wishlistItems.size)
                    itemDeletedLivedData.postValue(position)
                }
            } catch (exception: Exception) {
                handleUserException(exception)
            }
        }
    }

    override fun onEditItemClicked(position: Int) {
        // Editing needs a selected wishlist, whose id goes into the event.
        selectedWishlistId ?: return

        val favoriteItem = (favoriteItemsLiveData.value!![position] as FavoriteItem.Item).product
        editItemClickedLiveEvent.postValue(WishlistItemUpdatedData(position, favoriteItem, selectedWishlistId!!))
    }

    override fun onItemEdited(favoriteItem: ProductWithVariantId) {
        // The position comes from the last edit event posted by onEditItemClicked; nothing is
        // emitted if no edit was started.
        editItemClickedLiveEvent.value?.let { deleteData ->
            val favoriteItemData = Pair(deleteData.position, FavoriteItem.Item(favoriteItem))
            itemEditedLiveEvent.postValue(favoriteItemData)
        }
    }

    override fun onConfirmDeleteListClicked() {
        val wishlistId = selectedWishlistId ?: return

        viewModelScope.launch {
            try {
                wishlistRepository.deleteWishlist(
                    wishlistId = wishlistId,
                    source = WishlistUpdateSource.wishlist_settings
                )
                // The cache entry is dropped, and the event fired, only after the repository
                // delete returned without throwing.
                wishlistsCacheMap.remove(wishlistId)
                confirmDeleteWishlistClickedEvent.call()

            } catch (exception: Exception) {
                handleUserException(exception)
            }
        }
    }

    // endregion
}
