package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepository
import co.belvirex.app.cart.data.remote.repository.OrderProtectionRepositoryInterface
import co.belvirex.app.cart.domain.usecases.FetchOrderProtectionQuoteUseCase
import co.belvirex.app.cart.domain.usecases.OrderProtectionUseCases
import co.belvirex.app.cart.domain.usecases.OrderProtectionUseCasesInterface
import co.belvirex.app.cart.modules.cartcustomblocks.CartCustomBlocksCache
import co.belvirex.app.cart.modules.cartcustomblocks.CartCustomBlocksCacheInterface
import co.belvirex.app.cart.modules.cartcustomblocks.CartCustomBlocksMapper
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.cart.utils.usecases.ShowDiscountAndGiftCardsUseCase
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.checkoutrouting.CheckoutRoutingRepository
import co.belvirex.app.utils.repositories.discounts.PendingDiscountsRepositoryInterface
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepository
import co.belvirex.app.utils.repositories.freegift.FreeGiftRepositoryInterface
import co.belvirex.app.utils.repositories.giftengine.GiftEngineRepository
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.app.utils.repositories.themes.ThemesRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.app.utils.usecases.cart.RemoveDiscountsUseCase
import co.belvirex.app.utils.usecases.checkout.GetCheckoutDestinationUseCase
import co.belvirex.commondomain.customblock.ScrollEvent
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.AddToCartFromCustomBlockUseCaseInterface
import co.belvirex.commondomain.interfaces.RemoveCustomBlockCartItemsUseCaseInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonservicesapi.repositories.PagesRepositoryInterface
import co.belvirex.commonui.pokos.CartCustomBlock
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogHelperInterface

import java.math.BigDecimal

import kotlinx.coroutines.Job

/**
 * View model for the cart screen. The constructor defaults resolve its repositories,
 * use cases and helpers.
 */
class CartViewModel(
        private var logger: LogHelperInterface = LogHelper,
        private val cartRepository: CartRepositoryInterface = CartRepository,
        private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
        private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
        private val checkoutRoutingRepository: CheckoutRoutingRepository = CheckoutRoutingRepository,
        private val loyaltyRepository: LoyaltyRepositoryInterface = BelvirexBaseApplication.instance.loyaltyFeature.loyaltyRepository,
        private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
        freeGiftRepository: FreeGiftRepositoryInterface = FreeGiftRepository,
        private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
        private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
        private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
        private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
        private val userRepository: UserRepositoryInterface = UserRepository,
        private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
        private val giftEngineRepository: GiftEngineRepository = GiftEngineRepository(),
        private val orderProtectionRepository: OrderProtectionRepositoryInterface = OrderProtectionRepository(),
        private val orderProtectionUseCases: OrderProtectionUseCasesInterface = OrderProtectionUseCases(),
        private val showDiscountAndGiftCardsUseCase: ShowDiscountAndGiftCardsUseCase = ShowDiscountAndGiftCardsUseCase(),
        private val getCheckoutDestinationUseCase: GetCheckoutDestinationUseCase = GetCheckoutDestinationUseCase(),
        private val fetchOrderProtectionQuoteUseCase: FetchOrderProtectionQuoteUseCase = FetchOrderProtectionQuoteUseCase(),
        private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.instance,
        private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.instance,
        private val pendingDiscountsRepository: PendingDiscountsRepositoryInterface = belvirexBaseApplication.repositoryComponent.pendingDiscountsRepository,
        private val cartCustomBlocksCache: CartCustomBlocksCacheInterface = CartCustomBlocksCache(),
        private val cartCustomBlocksMapper: CartCustomBlocksMapper = CartCustomBlocksMapper,
        private val removeDiscountsUseCase: RemoveDiscountsUseCase = RemoveDiscountsUseCase(),
        private val shopifyProductsDataSource: ShopifyProductsDataSource = ShopifyProductsDataSource,
        private val addToCartFromCustomBlockUseCase: AddToCartFromCustomBlockUseCaseInterface = belvirexBaseApplication.appComponent.addToCartFromCustomBlockUseCase,
        private val removeCustomBlockCartItemsUseCase: RemoveCustomBlockCartItemsUseCaseInterface = BelvirexBaseApplication.instance.appComponent.removeCustomBlockCartItemsUseCase,
        private val multiCurrencyRepository: MultiCurrencyRepositoryInterface = MultiCurrencyRepository,
        private val pagesRepository: PagesRepositoryInterface = belvirexBaseApplication.repositoryComponent.pagesRepository,
        private val themesRepository: ThemesRepositoryInterface = ThemesRepository,
) : ViewModel() {

    companion object {
        const val REMOVE_FROM_CART_ERROR = "failed removeFromCart"
        const val ADD_TO_CART_ERROR = "failed addToCart"
        const val FETCH_AND_SHOW_PRODUCT_ERROR = "failed fetchAndShowProduct"
    }

    private var job: Job? = null

    private val hideCartImageBannerLiveData = SingleLiveEvent<Boolean>()
    private var routeProtectionQuoteLiveDataFailure = SingleLiveEvent<Exception>()
    private val itemsCountLiveData: LiveData<Int> = MutableLiveData()
    private val subtotalLiveData: LiveData<BigDecimal> = MutableLiveData()
    private val paymentDueLiveData: LiveData<String> = MutableLiveData()
    private val discountCodesLiveData: LiveData<List<String>> = MutableLiveData()
    private val giftCardMessageLiveData: LiveData<String> = MutableLiveData()
    private val hasDiscountLiveData: LiveData<Boolean> = MutableLiveData()
    private val toolbarTextLiveData = MutableLiveData<Int>()
    private val discountErrorLiveData = MutableLiveData<String>()
    private val checkoutCreationErrorLiveData = MutableLiveData<Int>()
    private val freeGiftRemovedMessageLiveData: LiveData<String> = MutableLiveData()
    private val giftCardErrorLiveData = MutableLiveData<String>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val startLoginLiveEvent = SingleLiveEvent<PaymentType>()
    private val startCheckoutLiveEvent = SingleLiveEvent<CheckoutNavigation>()
    private val showPaymentOptionsLiveEvent = SingleLiveEvent<List<PaymentType>>()
    private val showShippingOptionsLiveEvent = SingleLiveEvent<Unit>()
    private val showStoreLocatorLiveEvent = SingleLiveEvent<Unit>()
    private val showQuickUpdateLiveEvent = SingleLiveEvent<CartItem>()
    private val showQueueDialogInfoLiveData = SingleLiveEvent<Pair<Boolean, List<String>>>()
    private val shouldShowMyRewardsButton = MutableLiveData<Boolean>()
    private val isCheckoutBeingThrottledLiveData: LiveData<Boolean> = MutableLiveData()
    private val rewardsBalanceLiveData: LiveData<Int> = MutableLiveData()
    private val showLoyaltyDotHighlightLiveData: LiveData<Boolean> = MutableLiveData()
    private val showSwipeButtonLiveEvent = SingleLiveEvent<Boolean>()
    private val showAddItemsFromFavLiveEvent = SingleLiveEvent<Boolean>()
    private val favItemsQuantityLiveEvent = SingleLiveEvent<Int>()
    private val refreshProductAtIndexLiveEvent = SingleLiveEvent<Int>()
    private val showDiscountCodeDialogLiveEvent = SingleLiveEvent<List<String>>()
    private val checkoutUpdateErrorLiveData = SingleLiveEvent<UserException>()
    private val checkoutLoadingStateLiveData: LiveData<CheckoutLoadingState> = MutableLiveData()
    private val showGiftWithPurchaseBannerLiveData = SingleLiveEvent<String>()
    private val showGiftWithPurchaseDialogLiveData = SingleLiveEvent<Boolean>()
    private val showCartCustomHeaderLiveData = SingleLiveEvent<CartCustomBlock?>()
    private val showCartCustomTrailingProductItemLiveData = SingleLiveEvent<CartViewItem.CustomViewItem?>()
    private val checkoutCreatedEvent = SingleLiveEvent<Unit>()
    private val showWishlistAddSelectorDialogLiveData = SingleLiveEvent<AddToWishlistParameter?>()
    private val showWishlistRemoveSelectorDialogLiveData = SingleLiveEvent<RemoveFromWishlistParameter?>()
    private val showDiscountButtonLiveData = MutableLiveData<Boolean>()
    private val showGiftCardButtonLiveData = MutableLiveData<Boolean>()
    private val checkoutLayoutVisibilityLiveData = MutableLiveData<Boolean>()
    private val discountLayoutVisibilityLiveData = MutableLiveData<Boolean>()
    private val showCustomBlockProductLiveEvent = SingleLiveEvent<ProductWithIntentParams?>()
    private val showToastLiveEvent = SingleLiveEvent<Pair<String, ToastType>>()
    private val scrollLiveEvent = SingleLiveEvent<ScrollEvent?>()

    fun getHideCartImageBannerLiveData(): LiveData<Boolean> = hideCartImageBannerLiveData

    fun getRouteProtectionQuoteLiveDataFailure(): LiveData<Exception> = routeProtectionQuoteLiveDataFailure

    fun getSubtotalLiveData(): LiveData<BigDecimal> = subtotalLiveData
    fun getPaymentDueLiveData(): LiveData<String> = paymentDueLiveData
    fun getDiscountCodesLiveData(): LiveData<List<String>> = discountCodesLiveData
    fun getGiftCardMessageLiveData(): LiveData<String> = giftCardMessageLiveData
    fun getHasDiscountLiveData(): LiveData<Boolean> = hasDiscountLiveData
    fun getToolbarTextLiveData(): LiveData<Int> = toolbarTextLiveData
    fun getDiscountErrorLiveData(): LiveData<String> = discountErrorLiveData
    fun getCheckoutCreationErrorLiveData(): LiveData<Int> = checkoutCreationErrorLiveData
    fun getFreeGiftRemovedMessageLiveData(): LiveData<String> = freeGiftRemovedMessageLiveData
    fun getGiftCardErrorLiveData(): LiveData<String> = giftCardErrorLiveData
    fun getLoadingLiveData(): LiveData<Boolean> = loadingLiveData
    fun getStartLoginLiveEvent(): LiveData<PaymentType> = startLoginLiveEvent
    fun getShowPaymentOptionsLiveEvent(): LiveData<List<PaymentType>> = showPaymentOptionsLiveEvent
    fun getShowShippingOptionLiveEvent(): LiveData<Unit> = showShippingOptionsLiveEvent
    fun getShowStoreLocatorLiveEvent(): LiveData<Unit> = showStoreLocatorLiveEvent
    fun getShowQuickUpdateLiveEvent(): LiveData<CartItem> = showQuickUpdateLiveEvent
    fun getShowQueueDialogInfoLiveData(): LiveData<Pair<Boolean, List<String>>> = showQueueDialogInfoLiveData
    fun getShouldShowMyRewardsButton(): LiveData<Boolean> = shouldShowMyRewardsButton
    fun getIsCheckoutBeingThrottledLiveData(): LiveData<Boolean> = isCheckoutBeingThrottledLiveData

    fun getStartCheckoutLiveEvent(): LiveData<CheckoutNavigation> = startCheckoutLiveEvent

    fun getRewardsBalanceLiveData(): LiveData<Int> = rewardsBalanceLiveData

    fun getShowLoyaltyDotHighlightLiveData(): LiveData<Boolean> = showLoyaltyDotHighlightLiveData

    fun getShowSwipeButtonLiveEvent(): LiveData<Boolean> = showSwipeButtonLiveEvent

    fun getShowAddItemsFromFavLiveEvent(): LiveData<Boolean> = showAddItemsFromFavLiveEvent

    fun getFavItemsQuantityLiveEvent(): LiveData<Int> = favItemsQuantityLiveEvent

    fun getRefreshProductLiveEvent(): LiveData<Int> = refreshProductAtIndexLiveEvent

    fun getShowDiscountCodeDialogLiveEvent(): LiveData<List<String>> = showDiscountCodeDialogLiveEvent

    fun getCheckoutUpdateErrorLiveData(): LiveData<UserException> = checkoutUpdateErrorLiveData

    fun getCheckoutLoadingStateLiveData(): LiveData<CheckoutLoadingState> = checkoutLoadingStateLiveData

    fun getShowGiftWithPurchaseBannerLiveData(): LiveData<String> = showGiftWithPurchaseBannerLiveData

    fun getShowGiftWithPurchaseDialogLiveData(): LiveData<Boolean> = showGiftWithPurchaseDialogLiveData

    fun getShowCartCustomHeaderLiveData(): LiveData<CartCustomBlock?> = showCartCustomHeaderLiveData

    fun getShowCartCustomTrailingProductItemLiveData(): LiveData<CartViewItem.CustomViewItem?> = showCartCustomTrailingProductItemLiveData

    fun getPreviewCheckoutCreatedEvent(): LiveData<Unit> = checkoutCreatedEvent

    fun getShowWishlistAddSelectorDialogLiveData(): LiveData<AddToWishlistParameter?> = showWishlistAddSelectorDialogLiveData

    fun getShowWishlistRemoveSelectorDialogLiveData(): LiveData<RemoveFromWishlistParameter?> = showWishlistRemoveSelectorDialogLiveData

    fun getShowDiscountButtonLiveData(): LiveData<Boolean> = showDiscountButtonLiveData
    fun getShowGiftCardButtonLiveData(): LiveData<Boolean> = showGiftCardButtonLiveData

    fun getCheckoutLayoutVisibilityLiveData(): LiveData<Boolean> = checkoutLayoutVisibilityLiveData

    fun getDiscountLayoutVisibilityLiveData(): LiveData<Boolean> = discountLayoutVisibilityLiveData

    fun getShowCustomBlockProductLiveEvent(): LiveData<ProductWithIntentParams?> = showCustomBlockProductLiveEvent

    fun getShowToastLiveEvent(): LiveData<Pair<String, ToastType>> = showToastLiveEvent

    fun getScrollLiveEvent(): LiveData<ScrollEvent?> = scrollLiveEvent

    // Live data for showing the Shop Pay button
    val showShopPayButtonLiveData: LiveData<Boolean>

    init {
        showShopPayButtonLiveData = commonShowShopPayInCheckoutLiveData
    }

    private val checkoutChangeListener: MediatorLiveData<Unit> = MediatorLiveData()

    private var toggleItemLiveData = MutableLiveData<CartViewItem.OrderProtectionToggle>()

    private val productsLiveData = MediatorLiveData<List<CartViewItem>>()
}
