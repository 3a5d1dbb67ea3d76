/*
 * Pages through the user's cached wishlists, turns their products into selectable rows and adds
 * every checked row to the cart, then closes with an optional error message. At construction the
 * first page load starts and the button text is set. Rows flow from
 * fetchNextPageOfWishlistProducts through loadWishlistProducts and
 * createAddFavoriteToCartViewItemsFromProducts into addFavoriteToCartViewItemsLiveData. Clicks and
 * variant picks change each row's isChecked flag in place through changeItemSelection.
 * addItemsToCart then launches one coroutine per checked row and waits for all of them. Paging
 * state lives in didLoadAllProducts, isLoadingPage and wishlistFetchStates.
 */
package co.belvirex.app.cart.modules.addfavoritetocart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.cart.utils.pokos.WishlistFetchState
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.extensions.shopify.getVariantsObjects
import co.belvirex.app.utils.extensions.shopify.isAvailableForSale
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelper
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelperInterface
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistUpdateSource

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every collaborator has a default, so the class can be built with no arguments. The default for
 * addItemsToCartUseCase reads BelvirexBaseApplication.instance, so the application must already
 * exist when it is used.
 */
class AddFavoriteToCartViewModel(
        private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
        internal val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
        private val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface = SubscriptionProductsRepository,
        internal val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
        private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
        private val pdpCountdownTimerHelper: PDPCountdownTimerHelperInterface = PDPCountdownTimerHelper(),
        private val logger: LogHelperInterface = LogHelper,
        private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
        internal val addItemsToCartUseCase: AddItemsToCartUseCase = BelvirexBaseApplication.instance.appComponent.addItemsToCartUseCase,
        belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration
) : BaseViewModel() {

    /**
     * Both flags are read once, at construction, and later configuration changes are not seen. A
     * null anywhere in the settings chain becomes false through orFalse.
     */
    private val customAddToCartEnabled = belvirexConfiguration.settings?.settingConfig?.hasCustomAddToCart.orFalse()
    private val customVariantSelectorEnabled = belvirexConfiguration.settings?.settingConfig?.hasCustomVariantSelector.orFalse()

    /**
     * To drive the recyclerview adapter and its state
     */
    val addFavoriteToCartViewItemsLiveData = MutableLiveData<List<AddFavoriteToCartViewItem>>()

    /**
     * To tell the adapter to refresh and scroll to a certain position
     */
    val refreshAndScrollToPositionLiveEvent = SingleLiveEvent<Int>()

    /**
     * For the dialog interactions
     */
    val openQuickAddFavoriteToCartLiveEvent = SingleLiveEvent<AddFavoriteToCartViewItem>()
    /**
     * Fired instead of the quick-add dialog whenever either custom flag is on.
     */
    val openProductLiveEvent = SingleLiveEvent<AddFavoriteToCartViewItem>()
    /**
     * Holds true when at least one row is checked, and null if the row list has never been set.
     */
    val showAddToCartButtonLiveData = MutableLiveData<Boolean>()

    /**
     * To close the modal or dismiss the BS
     */
    val dismissWithOptionalErrorLiveEvent = SingleLiveEvent<String>()

    /**
     * For the add to cart button
     */
    val addToCartButtonTextLiveData = MutableLiveData<Int>()

    /**
     * Becomes true once every wishlist has reported its last page. After that, onBottomReached
     * does nothing.
     */
    private var didLoadAllProducts = false

    /**
     * Stops a second page fetch from starting while one is still in flight.
     */
    private var isLoadingPage = false

    /**
     * Holds one entry per wishlist, and a currentPage of -1 marks that list as used up. It stays
     * null until the first fetch builds it.
     */
    private var wishlistFetchStates: List<WishlistFetchState>? = null

    /**
     * The page fetch is launched before the button text is set, but it runs asynchronously.
     */
    init {
        fetchNextPageOfWishlistProducts()
        setupAddToCartButton()
    }

    /**
     * Called when the list is scrolled to its end, and it only asks for more while pages remain.
     */
    fun onBottomReached() {
        if (!didLoadAllProducts) {
            fetchNextPageOfWishlistProducts()
        }
    }

    /**
     * The position is null if no list has been set yet.
     */
    fun onItemClicked(item: AddFavoriteToCartViewItem) {
        val itemPosition = addFavoriteToCartViewItemsLiveData.value?.indexOf(item)

        // Handle and see if any of the custom add-to-cart callbacks need to trigger.
        if (customAddToCartEnabled || customVariantSelectorEnabled) {
            openProductLiveEvent.value = item
        } else if (!item.productWithVariantId.product.isAvailableForSale()) {
            showError(R.string.wishlist_product_is_sold_out_error)
        } else if (item.isChecked) {
            changeItemSelection(isChecked = false, item = item, itemPosition = itemPosition)
        } else {
            openQuickAddFavoriteToCartLiveEvent.value = item
        }
    }

    /**
     * If a row with an equal ProductWithVariantId is already shown, it is just checked in place.
     * Otherwise the product is saved to the given wishlist by addToWishlist, which then adds it as
     * a new checked row.
     */
    fun onProductWithVariantIdSelected(wishlistId: String, productWithVariantId: ProductWithVariantId) {
        val existingItems = addFavoriteToCartViewItemsLiveData.value ?: emptyList()
        val existingItem = existingItems.find {
            it.productWithVariantId == productWithVariantId
        }

        existingItem?.let {
            // If this item is already in the list (from the initial wishlist),
            // just mark it as checked
            changeItemSelection(
                isChecked = true,
                item = it,
                itemPosition = existingItems.indexOf(it)
            )
        } ?: // If the item isn't in our list yet, add it to the wishlist
        addToWishlist(wishlistId, productWithVariantId)
    }

    fun addItemsToCart() {
        showLoading()
        // This reference is shared with every per-item job, and each failure overwrites it. The
        // value left at the end is what the dismiss event receives.
        val errorString = AtomicReference<String?>("")
        viewModelScope.launch {
            val items = addFavoriteToCartViewItemsLiveData.value
            if (items == null) {
                dismissWithOptionalErrorLiveEvent.value = errorString.get()
                hideLoading()
                return@launch
            }

            val selectedItems = items.filter { it.isChecked }
            val jobs: MutableList<Job> = mutableListOf()
            for (item in selectedItems) {
                val product = item.productWithVariantId.product

                // A row whose variant id matches no variant of the product is skipped and records
                // no error.
                val variant = product.getVariantsObjects()?.find {
                    rawIdHelper.rawId(it) == item.productWithVariantId.variantId
                }

                variant?.let {
                    // If the subscription lookup fails, the error is recorded and return@let
                    // leaves only this row's block, so the loop goes on with the next row.
                    val subscriptionProduct = try {
                        subscriptionProductsRepository.getSubscriptionProduct(
                            productRawId = RawIdHelper.rawId(product)
                        )
                    } catch (e: Exception) {
                        errorString.set(resourceRepository.getString(R.string.wishlist_error_add_favorite_items_cart))
                        return@let
                    }
                    val cartItem = CartItem(
                        product = product,
                        variant = it,
                        subscriptionProduct = subscriptionProduct
                    )

                    // Each selected item is added to the cart in its own job
                    val job = viewModelScope.launch(
                        block = FavoriteToCartAddition(
                            this@AddFavoriteToCartViewModel,
                            cartItem,
                            errorString
                        )
                    )
                    jobs += job
                }
            }

            // Wait for all jobs to complete
            jobs.forEach { it.join() }

            dismissWithOptionalErrorLiveEvent.value = errorString.get()
            hideLoading()
        }
    }

    /**
     * Load the products from the repository.
     */
    private fun fetchNextPageOfWishlistProducts() {
        // Returns at once while a page load is running.
        if (isLoadingPage) return
        showLoading()
        isLoadingPage = true
        viewModelScope.launch {
            try {
                // Initialize page states on first load
                if (wishlistFetchStates == null) {
                    wishlistFetchStates =
                        wishlistRepository.getWishlistCache().values.map {
                            WishlistFetchState(
                                it.listId,
                                currentPage = 0
                            )
                        }
                }

                // Load products sequentially from lists
                val newProducts = loadWishlistProducts()
                // New rows are appended after the rows already shown.
                if (newProducts.isNotEmpty()) {
                    val existingItems = addFavoriteToCartViewItemsLiveData.value ?: emptyList()
                    addFavoriteToCartViewItemsLiveData.postValue(existingItems + newProducts)
                }
                // The flag is cleared in both the success and WishlistException branches, so later
                // fetches can run.
                isLoadingPage = false
                hideLoading()
            } catch (e: WishlistException) {
                isLoadingPage = false
                hideLoading()
                logger.logError(this@AddFavoriteToCartViewModel.TAG, e.localizedMessage, e)
                dismissWithOptionalErrorLiveEvent.value = resourceRepository.getString(R.string.common_something_went_wrong)
            }
        }
    }

    private suspend fun loadWishlistProducts(): List<AddFavoriteToCartViewItem> {
        val newItems = mutableListOf<AddFavoriteToCartViewItem>()

        // Keeps fetching until at least one new row appears or all lists are used up. For example,
        // if list A's page 0 holds only variants already shown, every row is filtered out and page
        // 1 is fetched in the same call.
        while (!didLoadAllProducts && newItems.isEmpty()) {
            // Lists are used up one at a time, in cache order, by taking the first list that still
            // has pages.
            val listState = wishlistFetchStates!!.firstOrNull { it.currentPage != -1 }

            if (listState == null) {
                // No more pages to load in any list
                didLoadAllProducts = true
                break
            }

            val (products, reachedLastPage) = wishlistRepository.getSelectedWishlistItemsForPage(
                page = listState.currentPage,
                listId = listState.listId
            )

            // Update state based on whether this was the last page
            listState.currentPage = if (reachedLastPage) -1 else listState.currentPage + 1
            newItems.addAll(
                createAddFavoriteToCartViewItemsFromProducts(
                    listState.listId,
                    products.orEmpty()
                )
            )
        }

        return newItems
    }

    private fun addToWishlist(wishlistId: String, productWithVariantId: ProductWithVariantId) {
        viewModelScope.launch {
            try {
                // The cart raw id is sent as the source id and is null when there is no checkout.
                val cartRawId = checkoutRepository.getCheckout()?.cartRawId
                wishlistRepository.addItemToWishlistWithId(
                    wishlistId = wishlistId,
                    variantId = productWithVariantId.variantId,
                    product = productWithVariantId.product,
                    addType = WishlistAddType.cart,
                    sourceType = WishlistUpdateSource.cart,
                    sourceId = cartRawId
                )

                // Add the item to the beginning of the list
                val newItem = AddFavoriteToCartViewItem(
                    wishlistEntityId = wishlistId,
                    productWithVariantId = productWithVariantId
                )

                val existingItems = addFavoriteToCartViewItemsLiveData.value ?: emptyList()

                // Update the updated items liveData
                addFavoriteToCartViewItemsLiveData.value = listOf(newItem) + existingItems

                // Mark the new item as checked
                changeItemSelection(
                    isChecked = true,
                    item = newItem,
                    itemPosition = 0
                )

                // Reset existing states to force a new fetch of all products
                wishlistFetchStates =
                    wishlistRepository.getWishlistCache().values.map {
                        WishlistFetchState(
                            it.listId,
                            currentPage = 0
                        )
                    }

                // Reload all products
                fetchNextPageOfWishlistProducts()
            } catch (e: Exception) {
                // The error is shown but the sheet stays open.
                showError(R.string.common_something_went_wrong)
            }
        }
    }

    private fun changeItemSelection(
        isChecked: Boolean,
        item: AddFavoriteToCartViewItem,
        itemPosition: Int?
    ) {
        // The row is changed in place and the list object is not replaced, so list observers get
        // no new value. The refresh event is what redraws the row.
        item.isChecked = isChecked

        // Refresh and scroll to item position as needed
        itemPosition?.let { refreshAndScrollToPositionLiveEvent.value = it }

        // Determine whether we should show the add to cart button based on whether any item is checked
        val items = addFavoriteToCartViewItemsLiveData.value
        showAddToCartButtonLiveData.postValue(items?.any { it.isChecked })
    }

    private fun createAddFavoriteToCartViewItemsFromProducts(
        wishlistId: String,
        products: List<ProductWithVariantId>
    ): List<AddFavoriteToCartViewItem> {
        val addFavoriteToCartViewItems = mutableListOf<AddFavoriteToCartViewItem>()
        products.forEach {
            val viewItem = AddFavoriteToCartViewItem(
                wishlistEntityId = wishlistId,
                productWithVariantId = it
            )
            // Duplicates are matched by variant id alone, across all lists, so a variant saved in
            // two wishlists is shown once.
            val alreadyExists = addFavoriteToCartViewItemsLiveData.value?.any { item ->
                item.productWithVariantId.variantId == viewItem.productWithVariantId.variantId
            } == true

            // Checks for future purchase date
            val hasFutureMetafieldDate = pdpCountdownTimerHelper.hasValidFutureMetafieldDate(it.product)

            if (!hasFutureMetafieldDate && !alreadyExists) addFavoriteToCartViewItems.add(
                viewItem
            )
        }
        return addFavoriteToCartViewItems
    }

    /**
     * The button text is a resource id supplied by the store repository.
     */
    private fun setupAddToCartButton() {
        addToCartButtonTextLiveData.value = shopifyStoreRepository.getAddToCartRes()
    }
}
