package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepositoryInterface
import co.belvirex.app.cart.domain.usecases.FetchOrderProtectionQuoteUseCase
import co.belvirex.app.cart.domain.usecases.OrderProtectionUseCasesInterface
import co.belvirex.app.cart.modules.cartcustomblocks.CartCustomBlocksCacheInterface
import co.belvirex.app.cart.modules.cartcustomblocks.CartCustomBlocksMapper
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.cart.utils.usecases.ShowDiscountAndGiftCardsUseCase
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.discounts.PendingDiscountsRepositoryInterface
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepositoryInterface
import co.belvirex.app.utils.repositories.giftengine.GiftEngineRepository
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.repositories.themes.ThemesRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.app.utils.usecases.cart.RemoveDiscountsUseCase
import co.belvirex.app.utils.usecases.checkout.GetCheckoutDestinationUseCase
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.AddToCartFromCustomBlockUseCaseInterface
import co.belvirex.commondomain.interfaces.RemoveCustomBlockCartItemsUseCaseInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonservicesapi.repositories.PagesRepositoryInterface
import co.belvirex.commonui.pokos.CartCustomBlock
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import kotlinx.coroutines.launch

import kotlin.Pair
import kotlin.Unit

class CartViewModel(
    var logger: LogHelperInterface,
    val cartRepository: CartRepositoryInterface,
    val checkoutRepository: CheckoutRepositoryInterface,
    private val belvirexConfiguration: BelvirexConfigurationInterface,
    private val checkoutRoutingRepository: CheckoutRoutingRepository,
    val loyaltyRepository: LoyaltyRepositoryInterface,
    private val resourceRepository: ResourceRepositoryInterface,
    freeGiftRepository: FreeGiftRepositoryInterface,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface,
    private val analyticsHelper: AnalyticsInterface,
    val wishlistRepository: WishlistRepositoryInterface,
    val rawIdHelper: RawIdHelperInterface,
    private val userRepository: UserRepositoryInterface,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface,
    private val giftEngineRepository: GiftEngineRepository,
    private val orderProtectionRepository: OrderProtectionRepositoryInterface,
    private val orderProtectionUseCases: OrderProtectionUseCasesInterface,
    private val showDiscountAndGiftCardsUseCase: ShowDiscountAndGiftCardsUseCase,
    private val getCheckoutDestinationUseCase: GetCheckoutDestinationUseCase,
    val fetchOrderProtectionQuoteUseCase: FetchOrderProtectionQuoteUseCase,
    private val preferencesHelper: PreferencesHelperInterface,
    private val belvirexBaseApplication: BelvirexBaseApplication,
    private val pendingDiscountsRepository: PendingDiscountsRepositoryInterface,
    private val cartCustomBlocksCache: CartCustomBlocksCacheInterface,
    private val cartCustomBlocksMapper: CartCustomBlocksMapper,
    private val removeDiscountsUseCase: RemoveDiscountsUseCase,
    private val shopifyProductsDataSource: ShopifyProductsDataSource,
    private val addToCartFromCustomBlockUseCase: AddToCartFromCustomBlockUseCaseInterface,
    private val removeCustomBlockCartItemsUseCase: RemoveCustomBlockCartItemsUseCaseInterface,
    private val multiCurrencyRepository: MultiCurrencyRepositoryInterface,
    private val pagesRepository: PagesRepositoryInterface?,
    private val themesRepository: ThemesRepositoryInterface,
) : ViewModel() {

    private val hideCartImageBannerLiveData = SingleLiveEvent<Boolean>()

    private var routeProtectionQuoteLiveDataFailure: SingleLiveEvent<Exception> = SingleLiveEvent()

    val itemsCountLiveData = cartRepository.itemsCountLiveData
    val subtotalLiveData = cartRepository.subtotalLiveData
    val paymentDueLiveData = checkoutRepository.paymentDueCurrencyLiveData
    val discountCodesLiveData = checkoutRepository.discountCodesLiveData
    val giftCardMessageLiveData = getGiftCardMessage()
    val hasDiscountLiveData: LiveData<Boolean> = checkoutRepository.hasDiscountLiveData
    val toolbarTextLiveData: MutableLiveData<Int> = MutableLiveData()

    val discountErrorLiveData: MutableLiveData<String> = MutableLiveData()
    val checkoutCreationErrorLiveData: MutableLiveData<Int> = MutableLiveData()

    val freeGiftRemovedMessageLiveData: LiveData<String> = freeGiftRepository.freeGiftRemovedMessageLiveData

    val giftCardErrorLiveData = MutableLiveData<String>()

    private val loadingLiveData = MutableLiveData<Boolean>()

    // Events
    val startLoginLiveEvent = SingleLiveEvent<PaymentType>()
    val startCheckoutLiveEvent = SingleLiveEvent<CheckoutNavigation>()
    val showPaymentOptionsLiveEvent = SingleLiveEvent<List<PaymentType>>()
    val showShippingOptionsLiveEvent = SingleLiveEvent<Unit>()
    val showStoreLocatorLiveEvent = SingleLiveEvent<Unit>()
    val showQuickUpdateLiveEvent = SingleLiveEvent<CartItem>()
    val showQueueDialogInfoLiveData = SingleLiveEvent<Pair<Boolean, List<String>>>()

    val shouldShowMyRewardsButton = MutableLiveData<Boolean>()

    val isCheckoutBeingThrottledLiveData = if(belvirexBaseApplication.appStartUpRepository.isInitialized) checkoutRepository.isCheckoutBeingThrottledLiveData else null

    val rewardsBalanceLiveData = loyaltyRepository.pointsBalance.asLiveData()
    val showLoyaltyDotHighlightLiveData: LiveData<Boolean> = loyaltyRepository.hasRewardToApply.asLiveData()
    val showSwipeButtonLiveEvent = SingleLiveEvent<Boolean>()
    val showAddItemsFromFavLiveEvent = SingleLiveEvent<Boolean>()
    val favItemsQuantityLiveEvent = SingleLiveEvent<Int>()
    val refreshProductAtIndexLiveEvent = SingleLiveEvent<Int>()
    val showDiscountCodeDialogLiveEvent = SingleLiveEvent<List<String>>()
    val checkoutUpdateErrorLiveData = checkoutRepository.checkoutUpdateErrorLiveEvent
    val checkoutLoadingStateLiveData = checkoutRepository.checkoutLoadingLiveData
    val showGiftWithPurchaseBannerLiveData = SingleLiveEvent<String>()
    val showGiftWithPurchaseDialogLiveData = SingleLiveEvent<Boolean>()
    val showCartCustomHeaderLiveData = SingleLiveEvent<CartCustomBlock?>()
    val showCartCustomTrailingProductItemLiveData = SingleLiveEvent<CartCustomBlock?>()
    private val checkoutCreatedEvent = checkoutRepository.checkoutCreatedEvent
    val showWishlistAddSelectorDialogLiveData = SingleLiveEvent<Boolean>()
    val showWishlistRemoveSelectorDialogLiveData = SingleLiveEvent<Boolean>()
    val showDiscountButtonLiveData = MutableLiveData<Boolean>()
    val showGiftCardButtonLiveData = MutableLiveData<Boolean>()
    val checkoutLayoutVisibilityLiveData = MutableLiveData<Boolean>()
    val discountLayoutVisibilityLiveData = MutableLiveData<Boolean>()
    val showCustomBlockProductLiveEvent = SingleLiveEvent<CartCustomBlock>()
    val showToastLiveEvent = SingleLiveEvent<String>()
    val scrollLiveEvent = SingleLiveEvent<Int>()

    // Shop Pay is offered only when enabled in the theme and no cart item is a subscription
    val showShopPayButtonLiveData = Transformations.map(cartRepository.productsLiveData) { products ->
        return@map belvirexConfiguration.themeOptions?.isShopPayEnabledCart.orFalse()
            && products.none { it.isSubscription }
    }

    private val checkoutChangeListener = MediatorLiveData<Boolean>().also {

        val itemsCountChanged = CartViewModelCheckoutChangeListenerClosure1x1(it)

        it.addSource(itemsCountLiveData, CartViewModelSamAndroidxLifecycleObserverClosure0(itemsCountChanged))

        val checkoutLoadingStateChanged = CartViewModelCheckoutChangeListenerClosure1x2(it)

        it.addSource(checkoutLoadingStateLiveData, CartViewModelSamAndroidxLifecycleObserverClosure0(checkoutLoadingStateChanged))
    }

    private val toggleItemLiveData = MutableLiveData<CartViewItem.OrderProtectionToggle?>()

    private val productsLiveData = MediatorLiveData<List<CartViewItem>>().also {

        it.addSource(cartRepository.productsLiveData) { products ->

            if(cartRepository.getProducts().isEmpty()) {

                hideCartImageBannerLiveData.postValue(true)
            }

            it.value = getCartProducts(products, toggleItemLiveData.value)
        }

        val productsToggleChanged = CartViewModelProductsLiveDataClosure1x2(it, this)

        it.addSource(toggleItemLiveData, CartViewModelSamAndroidxLifecycleObserverClosure0(productsToggleChanged))

    }

    init {

        // Initiate loyalty rewards
        setupLoyaltyRewards()

        if (orderProtectionRepository.isEnabled) {

            loadingLiveData.postValue(true)

            viewModelScope.launch {

                val result = fetchOrderProtectionQuoteUseCase.invoke()

                val isToggleChecked = preferencesHelper.isDefaultProtectionToggleStateChecked.let { isDefaultProtectionToggleStateChecked ->

                    if(isDefaultProtectionToggleStateChecked) {

                        true
                    }

                    else cartRepository.getProducts().any { product ->

                        product.isRouteProtection
                    }
                }

                toggleOrderProtection(isToggleChecked, result)

                loadingLiveData.postValue(false)
            }
        }
    }

    fun getLoadingLiveData() = loadingLiveData

}
