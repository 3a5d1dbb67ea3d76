package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepositoryInterface
import co.belvirex.app.cart.domain.usecases.OrderProtectionUseCasesInterface
import co.belvirex.app.cart.modules.cartcustomblocks.CartCustomBlocksCacheInterface
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.OrderProtectionQuote
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.commondomain.customblock.ScrollEvent
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.pokos.CartCustomBlock
import co.belvirex.utilities.extensions.kotlin.addAsFirst
import kotlinx.coroutines.launch
import java.math.BigDecimal

class CartViewModel(
    internal val cartRepository: CartRepositoryInterface,
    private val orderProtectionRepository: OrderProtectionRepositoryInterface,
    private val orderProtectionUseCases: OrderProtectionUseCasesInterface,
    private val cartCustomBlocksCache: CartCustomBlocksCacheInterface,
    appConfig: AppConfigInterface,
    rewardsRepository: RewardsRepositoryInterface,
    remoteVariablesDataSource: RemoteVariablesDataSource,
) : ViewModel() {

    val hideCartImageBannerLiveData = SingleLiveEvent<Boolean>()

    var routeProtectionQuoteLiveDataFailure = SingleLiveEvent<Exception>()

    val itemsCountLiveData: LiveData<Int> = cartRepository.cartItemsCount

    val subtotalLiveData: LiveData<BigDecimal> = cartRepository.subtotal

    val paymentDueLiveData: LiveData<String> = cartRepository.paymentDue

    val discountCodesLiveData: LiveData<List<String>> = cartRepository.discountCodes

    val giftCardMessageLiveData: LiveData<String> = cartRepository.giftCardMessage

    val hasDiscountLiveData: LiveData<Boolean> = cartRepository.hasDiscount

    val toolbarTextLiveData = MutableLiveData<Int>()

    val discountErrorLiveData = MutableLiveData<String>()

    val checkoutCreationErrorLiveData = MutableLiveData<Int>()

    val freeGiftRemovedMessageLiveData: LiveData<String> = cartRepository.freeGiftRemovedMessage

    val giftCardErrorLiveData = MutableLiveData<String>()

    val loadingLiveData = MutableLiveData<Boolean>()

    val startLoginLiveEvent = SingleLiveEvent<PaymentType>()

    val startCheckoutLiveEvent = SingleLiveEvent<CheckoutNavigation>()

    val showPaymentOptionsLiveEvent = SingleLiveEvent<List<PaymentType>>()
    val showShippingOptionsLiveEvent = SingleLiveEvent<Unit>()
    val showStoreLocatorLiveEvent = SingleLiveEvent<Unit>()
    val showQuickUpdateLiveEvent = SingleLiveEvent<CartItem>()

    val showQueueDialogInfoLiveData = SingleLiveEvent<Pair<Boolean, List<String>>>()

    val shouldShowMyRewardsButton = MutableLiveData(appConfig.shouldShowMyRewardsButton)

    val isCheckoutBeingThrottledLiveData: LiveData<Boolean> = cartRepository.isCheckoutBeingThrottled

    val rewardsBalanceLiveData = combine(
        rewardsRepository.rewardsBalance, shouldShowMyRewardsButton
    ) { balance, show -> if (show != true) null else balance }
    val showLoyaltyDotHighlightLiveData =
        combine(
            rewardsRepository.activeRewardsTooltips,
            rewardsRepository.showLoyaltyTooltipFlow
        ) { userTooltips, needsTooltip ->
            (userTooltips).isNotEmpty() && !needsTooltip
        }

    val showSwipeButtonLiveEvent = SingleLiveEvent<Boolean>()
    val showAddItemsFromFavLiveEvent = SingleLiveEvent<Boolean>()
    val favItemsQuantityLiveEvent = SingleLiveEvent<Int>()
    val refreshProductAtIndexLiveEvent = SingleLiveEvent<Int>()
    val showDiscountCodeDialogLiveEvent = SingleLiveEvent<List<String>>()
    val checkoutUpdateErrorLiveData = SingleLiveEvent<UserException>()

    val checkoutLoadingStateLiveData: LiveData<CheckoutLoadingState> = SingleLiveEvent<CheckoutLoadingState>()

    val showGiftWithPurchaseBannerLiveData = SingleLiveEvent<String>()

    val showGiftWithPurchaseDialogLiveData = SingleLiveEvent<Boolean>()

    val showCartCustomHeaderLiveData = SingleLiveEvent<CartCustomBlock>()

    val showCartCustomTrailingProductItemLiveData =
        SingleLiveEvent<CartViewItem.CustomViewItem>()

    val checkoutCreatedEvent = SingleLiveEvent<Unit>()

    val showWishlistAddSelectorDialogLiveData = SingleLiveEvent<AddToWishlistParameter>()

    val showWishlistRemoveSelectorDialogLiveData =
        SingleLiveEvent<RemoveFromWishlistParameter>()

    val showDiscountButtonLiveData = MutableLiveData(true)

    val showGiftCardButtonLiveData = MutableLiveData(true)

    val checkoutLayoutVisibilityLiveData = MutableLiveData(true)

    val discountLayoutVisibilityLiveData = MutableLiveData(true)

    val showCustomBlockProductLiveEvent = SingleLiveEvent<ProductWithIntentParams>()

    val showToastLiveEvent = SingleLiveEvent<Pair<String, ToastType>>()

    val scrollLiveEvent = SingleLiveEvent<ScrollEvent>()

    val showShopPayButtonLiveData: LiveData<Boolean> =
        remoteVariablesDataSource.getLiveData(Constants.RemoteVariables.SHOW_SHOP_PAY_BUTTON)

    val checkoutChangeListener = MediatorLiveData<Unit>().apply {
        addSource(cartRepository.productsLiveData) { checkoutCreatedEvent.value = null }
        addSource(rewardsBalanceLiveData) { checkoutCreatedEvent.value = null }
    }

    internal val toggleItemLiveData = MutableLiveData<CartViewItem.OrderProtectionToggle?>()

    val productsLiveData = MediatorLiveData<List<CartViewItem>>().also { mediator ->
        // The toggle source rebuilds the list when the order protection toggle changes,
        // the cart source rebuilds it when the cart items change.
        mediator.addSource(toggleItemLiveData) {
            val items = getCartProducts(cartRepository.productsLiveData.value.orEmpty(), it)
            mediator.value = items
        }

        mediator.addSource(cartRepository.productsLiveData) {
            val items = getCartProducts(it, toggleItemLiveData.value)
            mediator.value = items
        }
    }

    private val cartVariantImages: List<String>
        get() = cartRepository.productsLiveData.value?.mapNotNull { cartItem -> cartItem.variant.getImageUrl() }
            ?: emptyList()

    fun clearCustomBlocksCache() = cartCustomBlocksCache.clear()

    internal fun getCartProducts(
        newCartItems: List<CartItem>,
        toggleItem: CartViewItem.OrderProtectionToggle?,
    ): List<CartViewItem> {
        // The route protection item is kept out of the list and placed at its end.
        var routeItem: CartViewItem.RouteItem? = null
        return newCartItems.filter { it.count != 0 }.mapNotNull { item ->
            when {
                item.isFreeGift -> CartViewItem.GWPItem(item)
                item.isRouteProtection -> {
                    routeItem = CartViewItem.RouteItem(item, getOrderProtectionIcon())
                    null
                }
                else -> CartViewItem.Product(item)
            }
        }.toMutableList().also { baseList ->
            if (baseList.isNotEmpty() && toggleItem != null) {
                baseList.addAsFirst(toggleItem)
            }

            if (baseList.isEmpty()) {
                baseList.add(CartViewItem.EmptyItem)

                // A cart without other items drops its route protection item.
                routeItem?.let {
                    viewModelScope.launch { orderProtectionUseCases.deleteFromProducts(it.item) }
                }
            } else {
                routeItem?.let { baseList.add(it) }
            }
        }
    }

    fun toggleOrderProtection(
        isActive: Boolean,
        quoteResult: ObjectResult<OrderProtectionQuote>? = null,
    ) {
        toggleItemLiveData.postValue(CartViewItem.OrderProtectionToggle(isActive, false))
        if (isActive) {
            getRouteProtectionQuote(true, quoteResult)
        } else {
            removeRouteProtectionItem()
        }
    }

    private fun getRouteProtectionQuote(
        isActive: Boolean, quoteResult: ObjectResult<OrderProtectionQuote>? = null,
    ) {
        if (isActive) {
            loadingLiveData.postValue(true)
            viewModelScope.launch(block = CartViewModelGetRouteProtectionQuoteClosure(quoteResult, this))
        }
    }

    private fun getOrderProtectionIcon(): String {
        return orderProtectionRepository.orderProtectionData?.iconUrl ?: ""
    }

    internal suspend fun getRouteAsProduct(orderProtectionQuote: OrderProtectionQuote) {
        val item = orderProtectionUseCases.findRouteAsProduct(orderProtectionQuote)
        addRouteItem(item)
    }
}
