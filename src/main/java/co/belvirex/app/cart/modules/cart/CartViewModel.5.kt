package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.cart.utils.usecases.ShowDiscountAndGiftCardsUseCase
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.enums.ShippingSelection
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogHelperInterface
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistSource
import com.belvirex.tracker.events.WishlistUpdateSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CartViewModel(
    private var logger: LogHelperInterface,
    private val cartRepository: CartRepositoryInterface,
    private val checkoutRepository: CheckoutRepositoryInterface,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface,
    private val analyticsHelper: AnalyticsInterface,
    private val wishlistRepository: WishlistRepositoryInterface,
    private val rawIdHelper: RawIdHelperInterface,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface,
    private val showDiscountAndGiftCardsUseCase: ShowDiscountAndGiftCardsUseCase,
) : ViewModel() {

    private var job: Job? = null

    private val toolbarTextLiveData: MutableLiveData<Int> = MutableLiveData()
    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val showStoreLocatorLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val showQuickUpdateLiveEvent: SingleLiveEvent<CartItem> = SingleLiveEvent()

    private val showGiftWithPurchaseDialogLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    private val showWishlistAddSelectorDialogLiveData =
        SingleLiveEvent<AddToWishlistParameter>()

    private val showDiscountButtonLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val showGiftCardButtonLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val checkoutLayoutVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val discountLayoutVisibilityLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val productsLiveData: MediatorLiveData<List<CartViewItem>> = MediatorLiveData()

    fun cartOpened(
        cartViewSource: CartViewSource,
        cartViewSourceId: String? = null,
        cartViewSourceTitle: String? = null
    ) {
        val products = cartRepository.products
        if (
            (checkoutRepository.checkout?.id != null || products.isNotEmpty())
            && checkoutRepository.checkout?.id == null && checkoutRepository.isShopifyCartDataSource
        ) {
            return
        }
        analyticsHelper.logCartOpened(
            products,
            checkoutRepository.checkout,
            cartViewSource,
            cartViewSourceId,
            cartViewSourceTitle
        )
    }

    fun cartClosed() {
        analyticsHelper.logCartClosed(cartRepository)
    }

    fun paymentMethodSelected(paymentType: PaymentType) {
        checkoutRepository.checkout?.run {
            analyticsHelper.logCheckoutCreatedV2(this, CheckoutType.getFromPaymentType(paymentType))
        }

        checkIfSignInIsRequired(paymentType)
    }

    fun userSignedIn(paymentType: PaymentType) {
        checkIfSignInIsRequired(paymentType)
    }

    @Suppress("unused")
    fun setup() {
        toolbarTextLiveData.value = shopifyStoreRepository.myCartRes

        setupCartBanners()
    }

    fun shippingOptionSelected(shippingSelection: ShippingSelection) {
        when (shippingSelection) {
            ShippingSelection.SHIP_TO_ME -> {
                viewModelScope.launch {
                    try {
                        clearPreviousStoreSelection()
                        storeLocatorRepository.updateCartItems(null)
                        performCheckout()
                    } catch (e: Exception) {
                        logger.logError(LogHelper.getTAG(this), e.message, e)
                        checkForReductionCodeAndHandleException(e)
                    }
                }
            }
            ShippingSelection.SHIP_TO_STORE -> {
                showStoreLocatorLiveEvent.call()
            }
            else -> {}
        }
    }

    fun manageButtonsVisibility() {
        val productItems = productsLiveData.value?.filterIsInstance<CartViewItem.Product>().orEmpty()
        val hasProducts = productItems.isNotEmpty()

        val areDiscountsEnabled = showDiscountAndGiftCardsUseCase.areDiscountsEnabled()
        val areGiftCardsEnabled = showDiscountAndGiftCardsUseCase.areGiftCardsEnabled()

        // If there are no products in cart, hide both sections
        discountLayoutVisibilityLiveData.value = hasProducts && (areDiscountsEnabled || areGiftCardsEnabled)
        checkoutLayoutVisibilityLiveData.value = hasProducts

        showDiscountButtonLiveData.value = areDiscountsEnabled
        showGiftCardButtonLiveData.value = areGiftCardsEnabled
    }

    private fun checkForReductionCodeAndHandleException(exception: Exception) {
        // Reduction-code errors get a dedicated discount message
        if (hasReductionCodeMessage(exception)) {
            val message = UserException(
                messageRes = R.string.cart_update_error_discount
            )
            this.handleDiscountUserException(userException = message)
        } else {
            onError(exception)
        }
    }

    fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {
        val item = cartRepository.productsLiveData.value?.firstOrNull {
            it.equals(product, variantId)
        } ?: return

        showQuickUpdateLiveEvent.postValue(item)
    }

    fun performCheckout() {
        loadingLiveData.postValue(true)

        job = viewModelScope.launch {
            try {
                val checkout = checkoutRepository.checkout()

                checkCheckoutOptions(checkout)
            } catch (exception: Exception) {
                onError(exception)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    fun onGiftWithPurchaseBannerClicked() {
        showGiftWithPurchaseDialogLiveData.postValue(true)
    }

    fun cancelThrottle() {
        checkoutRepository.cancelCheckoutCreation()
        job?.cancel()
    }

    fun onRemoveItemClicked(item: CartItem) {
        loadingLiveData.postValue(true)

        viewModelScope.launch {
            removeItemFromCart(item)
            loadingLiveData.postValue(false)
        }
    }

    private suspend fun removeItemFromCart(item: CartItem) {
        val analyticsParams = CartAnalyticsParams(
            cartUpdateSource = CartUpdateSource.delete,
            cartUpdateType = CartUpdateType.product_removed,
            cartId = checkoutRepository.checkout?.cartRawId
        )
        cartRepository.removeItem(
            item,
            discountExceptionHandler,
            analyticsParams = analyticsParams
        )
    }

    fun onFavoriteItemClicked(pos: Int) {
        val item = productsLiveData.value?.get(pos) as? CartViewItem.Product
        item?.cartItem?.let {
            if (!it.isFavorited) {
                addToWishlist(it, pos)
            } else {
                removeFromWishlist(it, pos)
            }
        }
    }

    private fun addToWishlist(cartItem: CartItem, cartItemIndex: Int) {
        if (wishlistRepository.supportsMultiWishlist) {
            showWishlistAddSelectorDialogLiveData.postValue(
                AddToWishlistParameter(
                    product = cartItem.product,
                    productId = rawIdHelper.rawId(cartItem.variant),
                    addToWishlistType = WishlistAddType.cart,
                    cartId = checkoutRepository.checkout?.cartRawId,
                    source = WishlistSource.cart,
                    wishlistUpdateSource = WishlistUpdateSource.cart,
                    pluginCartId = checkoutRepository.checkout?.cartRawId
                )
            )
        } else {
            addToSingleWishlist(cartItem, cartItemIndex)
        }
    }

    private fun addToSingleWishlist(cartItem: CartItem, cartItemIndex: Int) {
        cartItem.isFavorited = true
        viewModelScope.launch(block = CartViewModelAddToSingleWishlistClosure(cartItem, this, cartItemIndex))
    }

}
