/*
 * Drives the cart screen: it turns cart repository items into display rows, keeps an
 * order-protection (route) toggle and its cart item in step, and runs checkout, discount, gift
 * card, wishlist, loyalty and custom-block actions. Most actions post true to loadingLiveData,
 * launch a coroutine in viewModelScope, call a repository or use case, and post false when done.
 * Results and errors reach the screen through LiveData values and one-shot SingleLiveEvents.
 * productsLiveData listens to both the repository items and toggleItemLiveData. The shared job
 * field holds the latest checkout or discount coroutine so that cancelThrottle can cancel it.
 */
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

import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.OrderProtectionQuote
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.commondomain.themeoptions.ThemeOptions
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.sealeds.exceptions.CheckoutCreationException
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commonui.enums.ShippingSelection
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.pokos.CartCustomHeader
import co.belvirex.commonui.pokos.CartCustomProductsList
import co.belvirex.commonui.pokos.CartPage
import co.belvirex.multiplatform.models.pages.PageInfo
import co.belvirex.multiplatform.models.pages.cart.CartPageSettings
import co.belvirex.utilities.extensions.kotlin.addAsFirst
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.orTrue
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.StaticPosition
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistSource
import com.belvirex.tracker.events.WishlistUpdateSource
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.math.BigDecimal

import kotlinx.coroutines.Job

/**
 * View model for the cart screen. The constructor defaults resolve its repositories,
 * use cases and helpers.
 */
class CartViewModel(
        internal var logger: LogHelperInterface = LogHelper,
        internal val cartRepository: CartRepositoryInterface = CartRepository,
        internal val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
        private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
        private val checkoutRoutingRepository: CheckoutRoutingRepository = CheckoutRoutingRepository,
        internal val loyaltyRepository: LoyaltyRepositoryInterface = BelvirexBaseApplication.instance.loyaltyFeature.loyaltyRepository,
        private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
        freeGiftRepository: FreeGiftRepositoryInterface = FreeGiftRepository,
        private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
        private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
        internal val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
        internal val rawIdHelper: RawIdHelperInterface = RawIdHelper,
        private val userRepository: UserRepositoryInterface = UserRepository,
        private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
        private val giftEngineRepository: GiftEngineRepository = GiftEngineRepository(),
        private val orderProtectionRepository: OrderProtectionRepositoryInterface = OrderProtectionRepository(),
        private val orderProtectionUseCases: OrderProtectionUseCasesInterface = OrderProtectionUseCases(),
        private val showDiscountAndGiftCardsUseCase: ShowDiscountAndGiftCardsUseCase = ShowDiscountAndGiftCardsUseCase(),
        private val getCheckoutDestinationUseCase: GetCheckoutDestinationUseCase = GetCheckoutDestinationUseCase(),
        internal val fetchOrderProtectionQuoteUseCase: FetchOrderProtectionQuoteUseCase = FetchOrderProtectionQuoteUseCase(),
        private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
        private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.instance,
        private val pendingDiscountsRepository: PendingDiscountsRepositoryInterface = belvirexBaseApplication.repositoryComponent.pendingDiscountsRepository,
        private val cartCustomBlocksCache: CartCustomBlocksCacheInterface = CartCustomBlocksCache(),
        private val cartCustomBlocksMapper: CartCustomBlocksMapper = CartCustomBlocksMapper,
        private val removeDiscountsUseCase: RemoveDiscountsUseCase = RemoveDiscountsUseCase(),
        private val shopifyProductsDataSource: ShopifyProductsDataSource = ShopifyProductsDataSource,
        private val addToCartFromCustomBlockUseCase: AddToCartFromCustomBlockUseCaseInterface = belvirexBaseApplication.appComponent.addToCartFromCustomBlockUseCase,
        private val removeCustomBlockCartItemsUseCase: RemoveCustomBlockCartItemsUseCaseInterface = BelvirexBaseApplication.instance.appComponent.removeCustomBlockCartItemsUseCase,
        private val multiCurrencyRepository: MultiCurrencyRepository = MultiCurrencyRepository,
        private val pagesRepository: PagesRepositoryInterface = belvirexBaseApplication.repositoryComponent.pagesRepository,
        private val themesRepository: ThemesRepositoryInterface = ThemesRepository,
) : ViewModel() {

    // Fixed log messages for failures in the custom-block add, remove and product-open actions;
    // these failures are logged, not shown to the user.
    companion object {
        const val REMOVE_FROM_CART_ERROR = "failed removeFromCart"
        const val ADD_TO_CART_ERROR = "failed addToCart"
        const val FETCH_AND_SHOW_PRODUCT_ERROR = "failed fetchAndShowProduct"
    }

    // Latest coroutine launched by performCheckout, applyDiscount, removeInlineSelectorDiscount,
    // applyGiftCard or removeDiscountsOnCustomBlockAction; each launch overwrites it, so
    // cancelThrottle cancels only the most recent of these.
    private var job: Job? = null

    // Posted true when the cart holds no products, both while the row list is rebuilt and in
    // setupCartBanners.
    val hideCartImageBannerLiveData = SingleLiveEvent<Boolean>()

    // Receives the exception from a failed route protection item lookup in addRouteItem.
    var routeProtectionQuoteLiveDataFailure = SingleLiveEvent<Exception>()

    // Count, subtotal, payment due and discount codes are the repositories' own LiveData objects,
    // so the screen observes repository state directly.
    val itemsCountLiveData = cartRepository.itemsCountLiveData
    val subtotalLiveData = cartRepository.subtotalLiveData
    val paymentDueLiveData = checkoutRepository.paymentDueCurrencyLiveData
    val discountCodesLiveData = checkoutRepository.discountCodesLiveData
    // Built through getGiftCardMessage, which maps the repository's gift card message to its
    // string form and passes null through.
    val giftCardMessageLiveData = getGiftCardMessage()
    val hasDiscountLiveData: LiveData<Boolean> = checkoutRepository.hasDiscountLiveData
    // Holds a string resource id; setup fills it from shopifyStoreRepository.myCartRes.
    val toolbarTextLiveData: MutableLiveData<Int> = MutableLiveData()

    // Receives resolved discount error text from handleDiscountUserException.
    val discountErrorLiveData: MutableLiveData<String> = MutableLiveData()
    // Holds the string resource id that onError picks for the failure type.
    val checkoutCreationErrorLiveData: MutableLiveData<Int> = MutableLiveData()

    val freeGiftRemovedMessageLiveData: LiveData<String> = freeGiftRepository.freeGiftRemovedMessageLiveData

    // UserExceptions from applyGiftCard arrive here as message text.
    val giftCardErrorLiveData = MutableLiveData<String>()

    // Shared busy flag: most actions post true before launching their coroutine and false when it
    // ends, through a finally block where one is used.
    val loadingLiveData = MutableLiveData<Boolean>()

    // Events
    val startLoginLiveEvent = SingleLiveEvent<PaymentType>()
    // Carries the navigation target from GetCheckoutDestinationUseCase once sign-in is not
    // required.
    val startCheckoutLiveEvent = SingleLiveEvent<CheckoutNavigation>()
    // Posted by checkCheckoutOptions when more than one checkout option exists.
    val showPaymentOptionsLiveEvent = SingleLiveEvent<List<PaymentType>>()
    val showShippingOptionsLiveEvent = SingleLiveEvent<Unit>()
    val showStoreLocatorLiveEvent = SingleLiveEvent<Unit>()
    val showQuickUpdateLiveEvent = SingleLiveEvent<CartItem>()
    // Pairs the throttled state with the cart's variant image URLs for the queue dialog.
    val showQueueDialogInfoLiveData = SingleLiveEvent<Pair<Boolean, List<String>>>()

    // Starts false and is set false again when loyalty is disabled in setupLoyaltyRewards;
    // otherwise the flow collected there is handed to LoyaltyRewardsCollector.
    val shouldShowMyRewardsButton = MutableLiveData(false)

    /** Opens My Rewards (the loyalty balance in the title bar was tapped). */
    val showMyRewardsLiveEvent = SingleLiveEvent<Unit>()

    /** Asks for a gift card's number and PIN. */
    val showGiftCardDialogLiveEvent = SingleLiveEvent<ThemeOptions?>()

    // Null when the app start-up repository is not yet initialized at construction, so observers
    // of isCheckoutBeingThrottledLiveData() must handle a missing source.
    private val isCheckoutBeingThrottledLiveData = if(belvirexBaseApplication.appStartUpRepository.isInitialized()) checkoutRepository.isCheckoutBeingThrottledLiveData else null

    fun isCheckoutBeingThrottledLiveData() = isCheckoutBeingThrottledLiveData

    // The loyalty flows become LiveData through asLiveData, so they are collected only while
    // something observes them.
    val rewardsBalanceLiveData = loyaltyRepository.pointsBalance.asLiveData()
    val showLoyaltyDotHighlightLiveData: LiveData<Boolean?> = loyaltyRepository.hasRewardToApply.asLiveData()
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
    val showCartCustomTrailingProductItemLiveData = SingleLiveEvent<CartViewItem.CustomViewItem>()
    val checkoutCreatedEvent = checkoutRepository.checkoutCreatedEvent
    val showWishlistAddSelectorDialogLiveData = SingleLiveEvent<AddToWishlistParameter>()
    val showWishlistRemoveSelectorDialogLiveData = SingleLiveEvent<RemoveFromWishlistParameter>()
    val showDiscountButtonLiveData = MutableLiveData<Boolean>()
    val showGiftCardButtonLiveData = MutableLiveData<Boolean>()
    val checkoutLayoutVisibilityLiveData = MutableLiveData<Boolean>()
    val discountLayoutVisibilityLiveData = MutableLiveData<Boolean>()
    val showCustomBlockProductLiveEvent = SingleLiveEvent<ProductWithIntentParams>()
    val showToastLiveEvent = SingleLiveEvent<Pair<String, ToastType>>()
    val scrollLiveEvent = SingleLiveEvent<ScrollEvent>()

    // Shop Pay is offered only when enabled in the theme and no cart item is a subscription
    val showShopPayButtonLiveData = cartRepository.productsLiveData.map { products ->
        return@map belvirexConfiguration.themeOptions?.isShopPayEnabledCart.orFalse()
            && products.none { it.isSubscription }
    }

    // Emits Unit whenever the item count changes, and passes each checkout loading state to a
    // CheckoutFinishedListener built around this mediator, so the screen has one source to watch.
    val checkoutChangeListener = MediatorLiveData<Unit>().also {

        it.addSource(itemsCountLiveData) { _ -> it.value = Unit }

        val checkoutLoadingStateChanged = CheckoutFinishedListener(it)

        // Each loading state is cast to CheckoutLoadingState? before it reaches the listener.
        it.addSource(checkoutLoadingStateLiveData, CartObserverAdapter { state -> checkoutLoadingStateChanged(state as CheckoutLoadingState?) })
    }

    // Current order-protection toggle row; null until toggleOrderProtection, addRouteItem or
    // disableRouteItem posts one, and getCartProducts adds no toggle row while it is null.
    internal val toggleItemLiveData = MutableLiveData<CartViewItem.OrderProtectionToggle?>()

    val productsLiveData = MediatorLiveData<List<CartViewItem>>().also {

        // Each repository emission rebuilds the rows with the current toggle value, so a toggle
        // posted earlier is kept when items change.
        it.addSource(cartRepository.productsLiveData) { products ->

            if(cartRepository.products.isEmpty()) {

                // Emptiness is read from cartRepository.products rather than from the emitted
                // list.
                hideCartImageBannerLiveData.postValue(true)
            }

            it.value = getCartProducts(products, toggleItemLiveData.value)
        }

        // Toggle changes go to an OrderProtectionToggleListener that receives both this mediator
        // and the view model; null toggles are skipped.
        val productsToggleChanged = OrderProtectionToggleListener(it, this)

        it.addSource(toggleItemLiveData, CartObserverAdapter { toggle -> toggle?.let { t -> productsToggleChanged(t as CartViewItem.OrderProtectionToggle) } })

    }

    // URLs of cart variants that have an image; empty when the product list has no value yet.
    private val cartVariantImages: List<String>
        get() = cartRepository.productsLiveData.value?.mapNotNull { cartItem -> cartItem.variant.image?.url }
            ?: emptyList()

    // Casts the cache's web view cache to CustomBlockWebViewCache on every read.
    val cartCustomBlocksWebviewCache: CustomBlockWebViewCache
        get() = cartCustomBlocksCache.webViewCache as CustomBlockWebViewCache

    // Runs after all property initializers above, since Kotlin initializes in declaration order;
    // the launched coroutine needs toggleItemLiveData and productsLiveData to exist already.
    init {

        // Initiate loyalty rewards
        setupLoyaltyRewards()

        // A quote is fetched at start only when order protection is enabled; the loading flag
        // spans the quote fetch and the toggle decision.
        if (orderProtectionRepository.isEnabled) {

            loadingLiveData.postValue(true)

            viewModelScope.launch {

                val result = fetchOrderProtectionQuoteUseCase.invoke()

                // The toggle starts checked when the stored default says so, or else when the cart
                // already holds a route protection item; e.g. default off with a route item in the
                // cart gives true, default off without one gives false.
                val isToggleChecked = preferencesHelper.isDefaultProtectionToggleStateChecked.let { isDefaultProtectionToggleStateChecked ->

                    if(isDefaultProtectionToggleStateChecked) {

                        true
                    }

                    else cartRepository.products.any { product ->

                        product.isRouteProtection
                    }
                }

                // With false this goes on to removeRouteProtectionItem.
                toggleOrderProtection(isToggleChecked, result)

                loadingLiveData.postValue(false)
            }
        }
    }

    fun clearCustomBlocksCache() = cartCustomBlocksCache.clear()

    /////////////////////////////////////////////////////////////////////////////////////
    // Cart items and order protection

    internal fun getCartProducts(
        newCartItems: List<CartItem>,
        toggleItem: CartViewItem.OrderProtectionToggle?,
    ): List<CartViewItem> {
        // The route protection item is kept out of the list and placed at its end.
        var routeItem: CartViewItem.RouteItem? = null
        // Rows with count 0 are dropped first. Example: items A (count 2), B (count 0), free gift
        // G and route R with toggle T give [T, Product(A), GWPItem(G), RouteItem(R)]. mapNotNull
        // runs eagerly, so routeItem is set before the also block reads it; with several route
        // items only the last is kept.
        return newCartItems.filter { it.count != 0 }.mapNotNull { item ->
            when {
                item.isFreeGift -> CartViewItem.GWPItem(item)
                item.isRouteProtection -> {
                    // Returning null keeps the route item out of the mapped rows; it is held here
                    // to be appended last.
                    routeItem = CartViewItem.RouteItem(item, getOrderProtectionIcon())
                    null
                }
                else -> CartViewItem.Product(item)
            }
        }.toMutableList<CartViewItem>().also { baseList ->
            if (baseList.isNotEmpty() && toggleItem != null) {
                // The toggle is added only when other rows exist, so an empty cart gets no toggle
                // row from this function.
                baseList.addAsFirst(toggleItem)
            }

            // Example: a cart holding only R maps to no rows, so the result is [EmptyItem] and R
            // is deleted from the cart.
            if (baseList.isEmpty()) {
                baseList.add(CartViewItem.EmptyItem)

                // A cart without other items drops its route protection item.
                routeItem?.let {
                    // Deletion runs in its own coroutine; the returned list is already built
                    // without R.
                    viewModelScope.launch { orderProtectionUseCases.deleteFromProducts(it.item) }
                }
            } else {
                routeItem?.let { baseList.add(it) }
            }
        }
    }

    // Posts a toggle with the requested state and isRoute false first, then either requests a
    // quote, optionally with one already fetched, or removes the route item.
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

    // Does nothing when isActive is false, which lets callers pass the toggle's checked state
    // directly.
    private fun getRouteProtectionQuote(
        isActive: Boolean, quoteResult: ObjectResult<OrderProtectionQuote>? = null,
    ) {
        if (isActive) {
            loadingLiveData.postValue(true)
            // The quote load runs as a RouteProtectionQuoteLoad block holding the optional
            // pre-fetched result and this view model.
            viewModelScope.launch(block = RouteProtectionQuoteLoad(quoteResult, this))
        }
    }

    // Empty string when no order protection data or icon URL is present.
    private fun getOrderProtectionIcon(): String {
        return orderProtectionRepository.getOrderProtectionData()?.iconUrl ?: ""
    }

    // Resolves the quote to a cart item through the use case, then hands the result to
    // addRouteItem.
    internal suspend fun getRouteAsProduct(orderProtectionQuote: OrderProtectionQuote) {
        val item = orderProtectionUseCases.findRouteAsProduct(orderProtectionQuote)
        addRouteItem(item)
    }

    private fun removeRouteProtectionItem() {
        // Finds the route row among the current rows; when there is none, null is passed on to the
        // removal block.
        val routeItem = productsLiveData.value?.find { it is CartViewItem.RouteItem } as? CartViewItem.RouteItem
        loadingLiveData.postValue(true)
        viewModelScope.launch(block = RouteProtectionItemRemoval(routeItem, this))
    }

    // Replaces an existing route item, if any, with the newly quoted one
    private suspend fun addRouteItem(response: ObjectResult<CartItem>) {
        // A failed lookup only reports the exception; the cart and the toggle are left unchanged.
        if (response is ObjectResult.Failure) {
            routeProtectionQuoteLiveDataFailure.setValue(response.exception)
            return
        } else if (response is ObjectResult.Success) {
            // Any existing route row is deleted before the new one is added, so this path leaves
            // at most one route item in the cart.
            productsLiveData.value?.filterIsInstance(CartViewItem.RouteItem::class.java)?.firstOrNull()
                ?.let { routeItem ->
                    orderProtectionUseCases.deleteFromProducts(routeItem.item)
                }

            orderProtectionUseCases.addRouteAsProduct(response.data)
            // Posts a checked toggle with isRoute true once the item is added.
            toggleItemLiveData.postValue(CartViewItem.OrderProtectionToggle(true, isRoute = true))
        }

    }

    // Removal is launched first and the unchecked toggle is posted right after, without waiting
    // for the removal to finish.
    fun disableRouteItem() {
        removeRouteProtectionItem()
        toggleItemLiveData.postValue(CartViewItem.OrderProtectionToggle(false, isRoute = false))
    }

    // Reads the toggle's current value, so a toggle still pending from postValue is not yet
    // visible here.
    private fun getOrderProtectionToggle(): CartViewItem.OrderProtectionToggle? {
        return this.toggleItemLiveData.value
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Checkout

    fun onCheckoutBeingThrottledChanged(isCheckoutBeingThrottled: Boolean) {
        // Posts only when the throttled state differs from the one last posted.
        if (showQueueDialogInfoLiveData.value?.first != isCheckoutBeingThrottled) {
            showQueueDialogInfoLiveData.postValue(Pair(isCheckoutBeingThrottled, cartVariantImages))
        }
    }

    fun onCheckoutThrottled(isCheckoutBeingThrottled: Boolean) = onCheckoutBeingThrottledChanged(isCheckoutBeingThrottled)

    // Analytics is logged first; with store pickup enabled the user picks a shipping option and
    // shippingOptionSelected continues, otherwise checkout starts at once.
    fun checkout() {
        analyticsHelper.logCheckoutCreated(cartRepository, checkoutRepository)
        if (storeLocatorRepository.isStorePickupEnabled()) {
            showShippingOptionsLiveEvent.call()
        } else {
            performCheckout()
        }
    }

    // Skips the option and sign-in checks and goes straight to the Shop Pay destination.
    fun checkoutWithShopPay() {
        analyticsHelper.logCheckoutCreated(cartRepository, checkoutRepository)
        postStartCheckout(PaymentType.SHOP_PAY)
    }

    fun cartOpened(
        cartViewSource: CartViewSource?,
        cartViewSourceId: String? = null,
        cartViewSourceTitle: String? = null
    ) {
        val products = cartRepository.products
        val checkout = checkoutRepository.getCheckout()
        // Returns without logging when the checkout has no id, the cart has products and the data
        // source is a Shopify cart; the combined conditions come down to that case.
        if (
            (checkout?.id != null || products.isNotEmpty())
            && checkout?.id == null && checkoutRepository.isShopifyCartDataSource
        ) {
            return
        }
        // Logs only when both the checkout and the view source are present; a missing id or title
        // is sent as an empty string.
        safeLet(checkout, cartViewSource) { safeCheckout, source ->
            analyticsHelper.logCartOpened(
                products,
                safeCheckout,
                source,
                cartViewSourceId.orEmpty(),
                cartViewSourceTitle.orEmpty()
            )
        }
    }

    fun cartClosed() {
        analyticsHelper.logCartClosed(cartRepository)
    }

    fun paymentMethodSelected(paymentType: PaymentType) {
        // Logs the checkout for the chosen payment type only when a checkout exists, then
        // continues to the sign-in check.
        checkoutRepository.getCheckout()?.run {
            analyticsHelper.logCheckoutCreatedV2(this, CheckoutType.getFromPaymentType(paymentType))
        }

        checkIfSignInIsRequired(paymentType)
    }

    fun paymentOptionSelected(paymentType: PaymentType) = paymentMethodSelected(paymentType)

    // Runs the sign-in check again for the same payment type; if sign-in is still required, the
    // login event is posted again.
    fun userSignedIn(paymentType: PaymentType) {
        checkIfSignInIsRequired(paymentType)
    }

    @Suppress("unused")
    fun setup() {
        // Sets the toolbar title resource and prepares banners and custom blocks; setValue
        // requires the main thread.
        toolbarTextLiveData.value = shopifyStoreRepository.myCartRes

        setupCartBanners()
    }

    fun shippingOptionSelected(shippingSelection: ShippingSelection) {
        when (shippingSelection) {
            // Clears any prior store choice and calls updateCartItems(null) before checking out;
            // errors from these steps go to the reduction-code check, while performCheckout
            // handles its own errors in its own job.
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
            // Only opens the store locator; no checkout starts here.
            ShippingSelection.SHIP_TO_STORE -> {
                showStoreLocatorLiveEvent.call()
            }
        }
    }

    fun manageButtonsVisibility() {
        // Only CartViewItem.Product rows count, so gift and route rows alone hide both layouts.
        // Example: no products with discounts enabled hides both layouts, yet
        // showDiscountButtonLiveData is still true.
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
            // The original exception is replaced by a UserException carrying the discount error
            // string.
            val message = UserException(
                messageRes = R.string.cart_update_error_discount
            )
            this.handleDiscountUserException(exception = message)
        } else {
            onError(exception)
        }
    }

    fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {
        // Matches by product id and variant raw id; returns silently when no item matches or the
        // list has no value.
        val item = cartRepository.productsLiveData.value?.firstOrNull {
            it.product.id == product.id && rawIdHelper.rawId(it.variant) == variantId
        } ?: return

        showQuickUpdateLiveEvent.postValue(item)
    }

    fun performCheckout() {
        // Creates or fetches the checkout, then moves on to the payment option step; any failure
        // goes to onError and the loading flag is cleared in every case.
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

    fun cancelThrottle() {
        // Cancels checkout creation in the repository and then the stored job, which may belong to
        // a discount or gift card action launched later.
        checkoutRepository.cancelCheckoutCreation()
        job?.cancel()
    }

    private fun checkCheckoutOptions(checkout: Checkout) {
        val checkoutOptions = checkoutRoutingRepository.getCheckoutOptions()

        // Example: two options post the payment choice; one option logs and goes to the sign-in
        // check; zero options do nothing further.
        if (checkoutOptions.size > 1) {
            showPaymentOptionsLiveEvent.postValue(checkoutRoutingRepository.getPaymentOptions())
        } else {
            checkoutOptions.firstOrNull()?.paymentType?.let {
                analyticsHelper.logCheckoutCreatedV2(checkout, CheckoutType.getFromPaymentType(it))

                checkIfSignInIsRequired(
                    paymentType = it
                )
            }
        }
    }

    private fun checkIfSignInIsRequired(paymentType: PaymentType) {
        // True asks for login and keeps the payment type for userSignedIn; false resolves the
        // destination straight away.
        when (checkoutRoutingRepository.getShouldSignIn()) {
            true -> startLoginLiveEvent.postValue(paymentType)
            false -> postStartCheckout(paymentType)
        }
    }

    private fun postStartCheckout(paymentType: PaymentType) {
        viewModelScope.launch {
            // Resolves the navigation for the payment type and posts it as a one-shot event.
            val navigation = getCheckoutDestinationUseCase(paymentType)
            startCheckoutLiveEvent.postValue(navigation)
        }
    }

    private fun isVariantInvalidException(exception: Exception): Boolean {
        // Case-insensitive match on the whole message; a null message gives false.
        return exception.message?.equals("Variant is invalid", ignoreCase = true).orFalse()
    }

    /**
     * Checkout Creation Error Handling
     */
    private fun onError(exception: Exception) {
        // CheckoutCreationException carries its own log tag.
        if (exception is CheckoutCreationException) {
            logger.logError(exception.tag, exception.localizedMessage, exception)
        } else {
            logger.logError("Checkout Creation", exception.localizedMessage, exception)
        }

        // Handling for when variants are no longer available: reload the cart
        if (isVariantInvalidException(exception)) {
            // The cart is reloaded in a separate coroutine while the message below is still
            // posted.
            viewModelScope.launch {
                cartRepository.initCart()
            }
        }

        // Checks run in order. Example: a NetworkUnreachableException maps to the no-internet
        // string; an exception whose message is exactly "Variant is invalid" maps to the variant
        // string unless it is one of the throttle or network types checked earlier.
        val errorMessageStringRes: Int? = when {
            // Throttling related errors
            exception is CheckoutCreationException.CheckoutThrottleTimedOut || exception is CheckoutCreationException.CheckoutThrottleQueueFailure -> R.string.cart_throttle_failure
            // No network connection errors
            exception is CheckoutCreationException.NetworkUnreachableException -> R.string.cart_no_internet_connection
            isVariantInvalidException(exception) -> R.string.cart_variant_not_available
            // Generic errors
            exception is CheckoutCreationException.GenericException || exception is UserException || exception is CheckoutCreationException.CheckoutThrottleQueueTokenNotFound -> R.string.cart_error_generic_checkout_creation
            else -> null
        }

        // This could potentially return null if the Exception type is not accounted for
        errorMessageStringRes?.let {
            checkoutCreationErrorLiveData.postValue(it)
        }
    }

    private suspend fun clearPreviousStoreSelection() {
        // Acts only when a store was selected; the checkout is also cleared when it already had a
        // shipping address.
        if (storeLocatorRepository.hasSelectedStore) {
            storeLocatorRepository.updateSelectedStore(null)
            if (checkoutRepository.getCheckout()?.shippingAddress != null) {
                checkoutRepository.clear()
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Discounts and gift cards

    fun applyDiscount(code : String) {
        loadingLiveData.postValue(true)
        job = viewModelScope.launch {
            try {
                // getOrThrow turns a failed result into an exception; a UserException gives a
                // discount message, others go to the checkout error mapping.
                checkoutRepository.applyDiscount(code).getOrThrow()
            } catch (ex: UserException) {
                handleDiscountUserException(ex)
            } catch (ex: Exception) {
                onError(ex)
            }
            finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    private suspend fun applyPendingDiscounts(codes: List<String>) {
        // Codes are applied in order and the first failure stops the rest; the pending list is
        // cleared afterwards, whether all codes succeeded or a caught failure stopped them.
        try {
            codes.forEach { checkoutRepository.applyDiscount(it).getOrThrow() }
        } catch (ex: UserException) {
            handleDiscountUserException(ex)
        } catch (ex: Exception) {
            onError(ex)
        }
        pendingDiscountsRepository.clear()
    }

    fun removeInlineSelectorDiscount(codeToRemove: String) {
        loadingLiveData.postValue(true)
        job = viewModelScope.launch {
            try {
                // Errors go to onError, so a UserException here maps to the generic checkout
                // message.
                checkoutRepository.removeDiscount(codeToRemove)
            } catch (ex: Exception) {
                onError(ex)
            }
            finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    fun onGiftCardCodeClicked(themeOptions: ThemeOptions?) {
        // Passes the theme options to the dialog; setValue requires the main thread.
        showGiftCardDialogLiveEvent.value = themeOptions
    }

    // Function to handle the gift card application
    fun applyGiftCard(giftCardNumber : String, giftCardPin : String) {
        loadingLiveData.postValue(true)
        job = viewModelScope.launch {
            try {
                // A UserException becomes a gift card error message; any other failure goes to
                // onError.
                checkoutRepository.applyGiftCard(giftCardNumber,giftCardPin)
            } catch (ex: UserException) {
                giftCardErrorLiveData.postValue(
                    ex.errorMessage(resourceRepository)
                )
            } catch (ex: Exception) {
                onError(ex)
            }
            finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    fun onDiscountCodeClicked() {
        // Offers the checkout's applicable codes, or an empty list when there is no checkout.
        showDiscountCodeDialogLiveEvent.value =
            checkoutRepository.getCheckout()?.applicableDiscountCodes
                ?: listOf()
    }

    fun updateCheckout() {
        loadingLiveData.postValue(true)

        viewModelScope.launch {
            // Pending discounts take priority: when any exist they are applied and the refresh is
            // skipped. The refresh is also skipped while the checkout is already loading;
            // otherwise an existing checkout is fetched again by id, and failures are only logged.
            val pendingDiscountCodes =
                pendingDiscountsRepository.get()
            if (pendingDiscountCodes.isNotEmpty()) {
                applyPendingDiscounts(pendingDiscountCodes.toList())

                loadingLiveData.postValue(false)
                return@launch
            }

            if (checkoutRepository.checkoutLoadingLiveData.value == CheckoutLoadingState.Loading) {
                loadingLiveData.postValue(false)
                return@launch
            }

            checkoutRepository.getCheckout()?.let { checkout ->
                try {
                    checkoutRepository.fetchCheckout(checkout.id)
                } catch (e: Exception) {
                    logger.logError(
                        TAG, "Error refreshing checkout on Cart", e
                    )
                }
            }

            loadingLiveData.postValue(false)
        }
    }

    internal fun handleDiscountUserException(exception: UserException) {
        // Resolves the exception's message through the resource repository and posts it as the
        // discount error.
        discountErrorLiveData.postValue(exception.errorMessage(resourceRepository))
    }

    private fun hasReductionCodeMessage(exception: Exception): Boolean =
        exception.message?.contains("Reduction code", ignoreCase = true) == true

    private fun getGiftCardMessage(): LiveData<String?> =
        checkoutRepository.getGiftCardMessageLiveData().map { giftCardMessage ->
            giftCardMessage?.toString()
        }

    private fun getDiscountExceptionHandler(): CoroutineExceptionHandler =
        DiscountExceptionHandler(CoroutineExceptionHandler.Key, this)

    /////////////////////////////////////////////////////////////////////////////////////
    // Quantities, removal and favorites

    fun increaseItemCount(cartItem: CartItem) {
        loadingLiveData.postValue(true)

        viewModelScope.launch {
            // The add and update analytics sources both mark a cart quantity increase; the
            // checkout's cart raw id may be null.
            val analyticParams = CartAnalyticsParams(
                cartAddSource = CartAddSource.cart_increase_quantity,
                cartAddType = CartAddType.cart_add,
                cartUpdateSource = CartUpdateSource.cart_increase_quantity,
                cartUpdateType = CartUpdateType.quantity_added,
                cartRawId = checkoutRepository.getCheckout()?.cartRawId
            )
            cartRepository.addItemCount(cartItem, analyticParams, this@CartViewModel.getDiscountExceptionHandler())

            // The cart changed, so a fresh quote is requested only when the toggle is checked;
            // getRouteProtectionQuote ignores false.
            val shouldRequestProtectionQuote = getOrderProtectionToggle()?.isChecked == true
            getRouteProtectionQuote(shouldRequestProtectionQuote)

            loadingLiveData.postValue(false)
        }
    }

    fun decreaseItemCount(cartItem: CartItem) {
        loadingLiveData.postValue(true)

        viewModelScope.launch {
            val analyticParams = CartAnalyticsParams(
                cartUpdateSource = CartUpdateSource.cart_decrease_quantity,
                cartUpdateType = CartUpdateType.quantity_removed,
                cartRawId = checkoutRepository.getCheckout()?.cartRawId
            )
            // Argument order here is handler before analytics params, unlike addItemCount.
            cartRepository.decreaseItemCount(cartItem, this@CartViewModel.getDiscountExceptionHandler(), analyticParams)

            val shouldRequestProtectionQuote = getOrderProtectionToggle()?.isChecked == true
            getRouteProtectionQuote(shouldRequestProtectionQuote)

            loadingLiveData.postValue(false)
        }
    }

    fun getSubtotalAsCurrency(value: BigDecimal?): String {
        // Uses the cart's currency and falls back to the selected currency; a null value is
        // formatted as zero.
        val currency = cartRepository.currency()
            ?: multiCurrencyRepository.getCurrentSelectedCurrency()

        return multiCurrencyRepository.formatCurrency(
            amount = value.orZero(),
            currencyCode = currency
        )
    }

    fun onRemoveItemClicked(item: CartItem) {
        loadingLiveData.postValue(true)

        // The loading flag covers the whole removal, including its analytics.
        viewModelScope.launch {
            removeItemFromCart(item)
            loadingLiveData.postValue(false)
        }
    }

    /** The swipe's remove button on the row at [pos]. */
    fun removeCartItemClicked(pos: Int) {
        (productsLiveData.value?.getOrNull(pos) as? CartViewItem.Product)?.let { onRemoveItemClicked(it.cartItem) }
    }

    internal suspend fun removeItemFromCart(item: CartItem) {
        // Removal is tracked as a product_removed update from the delete source, with a fresh
        // discount exception handler passed along.
        val analyticsParams = CartAnalyticsParams(
            cartUpdateSource = CartUpdateSource.delete,
            cartUpdateType = CartUpdateType.product_removed,
            cartRawId = checkoutRepository.getCheckout()?.cartRawId
        )
        cartRepository.removeItem(
            item,
            getDiscountExceptionHandler(),
            analyticsParams
        )
    }

    fun onFavoriteItemClicked(pos: Int) {
        // Toggles the favorite for a product row: an unfavorited item is added, a favorited one
        // removed; non-product rows are ignored.
        val item = productsLiveData.value?.get(pos) as? CartViewItem.Product
        item?.cartItem?.let {
            if (!it.favorited) {
                addToWishlist(it, pos)
            } else {
                removeFromWishlist(it, pos)
            }
        }
    }

    /** The swipe's favourite button on the row at [pos]. */
    fun addToFavClicked(pos: Int) = onFavoriteItemClicked(pos)

    private fun addToWishlist(cartItem: CartItem, cartItemIndex: Int) {
        // Multi-wishlist stores let the user pick a list through a dialog; otherwise the item goes
        // to the single wishlist.
        if (wishlistRepository.supportsMultiWishlist) {
            showWishlistAddSelectorDialogLiveData.postValue(
                AddToWishlistParameter(
                    product = cartItem.product,
                    variantRawId = rawIdHelper.rawId(cartItem.variant),
                    source = WishlistSource.cart,
                    sourceId = checkoutRepository.getCheckout()?.cartRawId,
                )
            )
        } else {
            addToSingleWishlist(cartItem, cartItemIndex)
        }
    }

    private fun addToSingleWishlist(cartItem: CartItem, cartItemIndex: Int) {
        // Marks the item favorited before the request completes; the CartItemToSingleWishlist
        // block receives the item, the view model and the row index.
        cartItem.favorited = true
        viewModelScope.launch(block = CartItemToSingleWishlist(cartItem, this, cartItemIndex))
    }

    private fun removeFromWishlist(cartItem: CartItem, cartItemIndex: Int) {
        val variantId = rawIdHelper.rawId(cartItem.variant)
        // Wishlists are looked up by product raw id, while removal uses the variant raw id.
        val wishlists = wishlistRepository.getWishlistsForProduct(rawIdHelper.rawId(cartItem.product))

        // A single wishlist is removed from directly; otherwise the user picks the list
        if (wishlists.size == 1) {
            // Cleared before the request so the row updates at once.
            cartItem.favorited = false

            viewModelScope.launch {
                try {
                    // A null list id is sent as an empty string.
                    wishlistRepository.removeVariantFromWishlist(
                        wishlistId = wishlists.first().listId.orEmpty(),
                        variantId = variantId,
                        product = cartItem.product,
                        rawIdHelper = rawIdHelper,
                        source = WishlistUpdateSource.cart,
                        sourceId = checkoutRepository.getCheckout()?.cartRawId
                    )

                    refreshProductAtIndexLiveEvent.value = cartItemIndex
                } catch (ex: Exception) {
                    // Restore the favorited state from the repository after a failed removal
                    cartItem.favorited = variantId in wishlistRepository.getAllFavoriteVariantIds()
                    refreshProductAtIndexLiveEvent.value = cartItemIndex
                }
            }
        } else {
            // Zero or several wishlists both open the selector dialog.
            showWishlistRemoveSelectorDialogLiveData.postValue(
                RemoveFromWishlistParameter(
                    product = cartItem.product,
                    source = WishlistUpdateSource.cart,
                )
            )
        }
    }

    fun updateFavorites() {
        // With wishlists disabled only the swipe buttons are refreshed. Otherwise the wishlist
        // cache is loaded (a failure is logged and work continues), favorites info is posted, each
        // cart item's favorited flag is recomputed from the favorite variant ids, and the swipe
        // buttons are set.
        if (!wishlistRepository.isWishlistEnabled()) {
            setupSwipeButtons()
            return
        }

        loadingLiveData.postValue(true)

        viewModelScope.launch {
            try {
                wishlistRepository.getWishlistCache()
            } catch (e: Exception) {
                logger.logError("${TAG} @getWishlistCache", e.message, e)
            }

            setupAddItemsFromFavorites()

            cartRepository.productsLiveData.value?.forEach {
                it.favorited = rawIdHelper.rawId(it.variant) in wishlistRepository.getAllFavoriteVariantIds()
            }

            setupSwipeButtons()
            loadingLiveData.postValue(false)
        }
    }

    // General
    private fun setupAddItemsFromFavorites() {
        // A missing theme flag defaults to enabled; all three conditions must hold.
        val isAddFavoritedFromCartEnabled = belvirexConfiguration.themeOptions?.isAddFavoritedFromCartEnabled.orTrue()
        val isWishlistEnabled = wishlistRepository.isWishlistEnabled()
        val isUserLoggedIn = userRepository.isUserLoggedIn()

        if (isAddFavoritedFromCartEnabled && isWishlistEnabled && isUserLoggedIn) {
            getFavoritesInfo()
        }
    }

    fun getFavoritesInfo() {
        // Presence and count come from the same id collection; setValue requires the main thread.
        val itemsInWishList = wishlistRepository.getAllFavoriteVariantIds()
        showAddItemsFromFavLiveEvent.value = itemsInWishList.isNotEmpty()
        favItemsQuantityLiveEvent.value = itemsInWishList.count()
    }

    // Swipe Methods
    private fun setupSwipeButtons() {
        // Posts true only when the theme flag (enabled by default), wishlist support and login all
        // hold.
        val isFavoriteSwipeInCartEnable = belvirexConfiguration.themeOptions?.isFavoriteSwipeInCartEnable.orTrue()
        val isWishlistEnabled = wishlistRepository.isWishlistEnabled()
        val isUserLoggedIn = userRepository.isUserLoggedIn()
        showSwipeButtonLiveEvent.postValue(isFavoriteSwipeInCartEnable && isWishlistEnabled && isUserLoggedIn)
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Rewards

    private fun setupLoyaltyRewards() {
        val loyaltyIcon = themesRepository.getLoyaltyIcon()
        val data = loyaltyIcon?.data
        val themeOptions = belvirexConfiguration.themeOptions

        // Cart loyalty is hidden when the theme hides the checkout loyalty icon, or when the icon
        // data has hideOnCart true and a non-null source; e.g. hideOnCart true with a null source
        // leaves loyalty enabled.
        val hideOnCartLoyalty = (data?.let { it.hideOnCart == true && it.source != null }).orFalse()
        val isLoyaltyEnabled = (themeOptions?.hideCheckoutLoyaltyIcon != true) && !hideOnCartLoyalty

        when (isLoyaltyEnabled) {
            true -> {
                viewModelScope.launch {
                    // Waits for non-null account readiness; each such emission re-reads
                    // canRedeemRewards and hands it to the collector for as long as viewModelScope
                    // lives.
                    loyaltyRepository.isAccountReady()
                        .filterNotNull()
                        .map { loyaltyRepository.canRedeemRewards }
                        .collect(LoyaltyRewardsCollector(this@CartViewModel))
                }
            }

            else -> {
                shouldShowMyRewardsButton.value = false
            }
        }
    }

    fun onRewardsClicked() {
        showMyRewardsLiveEvent.call()
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Banners and gift with purchase

    private fun setupCartBanners() {
        // Same empty-cart banner rule as in productsLiveData.
        if (cartRepository.products.isEmpty()) {
            hideCartImageBannerLiveData.postValue(true)
        }

        // The gift banner is posted only when the engine is enabled and returns an image URL.
        if (giftEngineRepository.isEnabled()) {
            setupGiftEngine()
        }

        getCartPage()
    }

    private fun setupGiftEngine(){
        giftEngineRepository.getCartBannerImageUrl()?.let {
            showGiftWithPurchaseBannerLiveData.postValue(it)
        }
    }

    fun onGiftWithPurchaseBannerClicked() {
        showGiftWithPurchaseDialogLiveData.postValue(true)
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Cart Custom Blocks

    private fun getCartPage() {
        viewModelScope.launch {
            // A failed or missing page response reaches the mapper as null, together with the
            // cached variables.
            val cartPage = cartCustomBlocksMapper.mapBlocksToPage(
                getCartCustomBlockResponse(),
                cartCustomBlocksCache.getVariables()
            )
            showCustomBlocks(cartPage)
        }
    }

    private suspend fun getCartCustomBlockResponse(): CartPageSettings? {
        return try {
            val pageInfo =
                pagesRepository.let { (it.getPageInfoByType("cart-page") as? PageInfo.Cart) }
            pageInfo?.cartPageSettings
        } catch (e: Exception) {
            logger.logError(LogHelper.getTAG(this), e.message, e)
            null
        }
    }

    private fun showCustomBlocks(blocksPage: CartPage?) {
        // Nothing is shown when the mapper returns no page.
        blocksPage?.let {
            showCustomHeader(it.cartCustomHeader)
            showTrailingProductListItem(it.cartCustomProductsList)
        }
    }

    private fun showCustomHeader(cartCustomHeader: CartCustomHeader) {
        // Only the first trailing block is used; its view is logged at index 0 when both ids
        // exist, but the header is posted even when they are missing.
        val parentBlock = cartCustomHeader.trailingCartCustomBlocks.firstOrNull()
        parentBlock?.let {
            safeLet(it.customBlockId, it.sourceUrl) { safeBlockId, safeSourceUrl ->
                analyticsHelper.logCustomBlockViewed(
                    safeBlockId,
                    safeSourceUrl,
                    0,
                    CustomBlockLocation.cart,
                    StaticPosition.above_products
                )
            }
            showCartCustomHeaderLiveData.postValue(it)
        }
    }

    private fun showTrailingProductListItem(cartCustomProductsList: CartCustomProductsList) {
        // Only the first trailing block is shown, and only when its block id, custom block id and
        // source URL are all present; indexOf on that first block gives 0.
        if(cartCustomProductsList.trailingCartCustomBlocks.isEmpty()) { return }

        val trailingCartCustomBlock = cartCustomProductsList.trailingCartCustomBlocks.firstOrNull() ?: return

        safeLet(
            trailingCartCustomBlock.blockId,
            trailingCartCustomBlock.customBlockId,
            trailingCartCustomBlock.sourceUrl
        ) { blockId, customBlockId, sourceUrl ->
            analyticsHelper.logCustomBlockViewed(
                customBlockId,
                sourceUrl,
                cartCustomProductsList.trailingCartCustomBlocks.indexOf(
                    trailingCartCustomBlock
                ),
                CustomBlockLocation.cart,
                StaticPosition.cart_products_list_trailing
            )
            showCartCustomTrailingProductItemLiveData.postValue(
                CartViewItem.CustomViewItem(
                    blockId,
                    customBlockId,
                    sourceUrl,
                    trailingCartCustomBlock.multiplier,
                    trailingCartCustomBlock.variables
                )
            )
        }
    }

    // Cart Custom Blocks Actions
    fun addToCartFromCustomBlock(items: List<CustomBlockCartItem>, blockId: String, staticPosition: StaticPosition) {
        viewModelScope.launch {
            try {
                // The loading flag is posted inside the coroutine; a UserException becomes an
                // error toast, and any other failure is only logged.
                loadingLiveData.postValue(true)
                addToCartFromCustomBlockUseCase(items, CartAddSource.cart_custom_block, CartUpdateSource.cart_direct_add)
                logCustomBlockInteraction(
                    blockId,
                    CustomBlockInteractionType.add_to_cart,
                    CustomBlockLocation.cart,
                    staticPosition
                )
            } catch (exception: UserException) {
                showCustomBlockToast(
                    toast = exception.errorMessage(resourceRepository),
                    ToastType.ERROR
                )
            } catch (exception: Exception) {
                logger.logError(LogHelper.getTAG(this@CartViewModel), ADD_TO_CART_ERROR, exception)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    fun removeFromCartFromCustomBlock(items: List<CustomBlockCartItem>, blockId: String, staticPosition: StaticPosition) {
        viewModelScope.launch {
            try {
                // Follows addToCartFromCustomBlock, with the remove use case and a
                // custom_block_remove update source.
                loadingLiveData.postValue(true)
                removeCustomBlockCartItemsUseCase(items, updateSource = CartUpdateSource.custom_block_remove)
                logCustomBlockInteraction(
                    blockId,
                    CustomBlockInteractionType.remove_from_cart,
                    CustomBlockLocation.cart,
                    staticPosition
                )
            } catch (exception: UserException) {
                showCustomBlockToast(
                    toast = exception.errorMessage(resourceRepository),
                    ToastType.ERROR
                )
            } catch (exception: Exception) {
            logger.logError(LogHelper.getTAG(this@CartViewModel), REMOVE_FROM_CART_ERROR, exception)
        } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    fun customBlockScrollToTop(blockPosition: Int) {
        // Both scroll events carry the block position for the screen.
        scrollLiveEvent.postValue(ScrollEvent.ScrollToTop(blockPosition))
    }

    fun customBlockScrollToBottom(blockPosition: Int) {
        scrollLiveEvent.postValue(ScrollEvent.ScrollToBottom(blockPosition))
    }

    /**
     * Should be used when we know exactly what CustomBlock we are interacting with to confirm
     * Confirmation happens here by validating it is the same as the cart header custom block.
     */
    fun logCustomBlockInteraction(
        blockId: String?,
        customBlockInteractionType: CustomBlockInteractionType,
        customBlockLocation: CustomBlockLocation,
        staticPosition: StaticPosition,
        blockIndex: Int = 0
    ) {
        // Only interactions with the current header block are logged; a null id, no header, or a
        // different id returns without logging.
        val customBlock = showCartCustomHeaderLiveData.value

        if (blockId == null || customBlock?.customBlockId != blockId) return

        analyticsHelper.logCustomBlockInteracted(
            customBlockId = blockId,
            customBlockSourceUrl = customBlock.sourceUrl.orEmpty(),
            customBlockIndex = blockIndex,
            customBlockInteractionType = customBlockInteractionType,
            customBlockLocation = customBlockLocation,
            customBlockStaticPosition = staticPosition
        )
    }

    fun openProductFromCartCustomBlock(
        productRawId: String,
        source: ProductViewSource,
        variantRawId: String?,
        blockId: String,
        staticPosition: StaticPosition
    ) {
        viewModelScope.launch {
            try {
                loadingLiveData.postValue(true)
                // The raw id is converted to a product id before the lookup.
                val product = shopifyProductsDataSource.findProductById(rawIdHelper.toProductId(productRawId))
                showCustomBlockProductLiveEvent.postValue(
                    ProductWithIntentParams(
                        product = product,
                        source = source,
                        variantRawId = variantRawId
                    )
                )
                logCustomBlockInteraction(
                    blockId = blockId,
                    customBlockInteractionType = CustomBlockInteractionType.product_viewed,
                    customBlockLocation = CustomBlockLocation.cart,
                    staticPosition = staticPosition
                )
            } catch (exception: UserException) {
                showCustomBlockToast(
                    toast = exception.errorMessage(resourceRepository),
                    toastType = ToastType.ERROR
                )
            } catch (ex: Exception) {
                logger.logError(LogHelper.getTAG(this@CartViewModel), FETCH_AND_SHOW_PRODUCT_ERROR, ex)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    fun setCustomBlockDeviceHeight(height: Float) {
        // Stored in the shared custom block cache.
        cartCustomBlocksCache.deviceHeight = height
    }

    fun showCustomBlockToast(toast: String, toastType: ToastType) {
        showToastLiveEvent.postValue(Pair(toast, toastType))
    }

    fun applyDiscountOnCustomBlockAction(
        blockId: String,
        staticPosition: StaticPosition,
        discountCode: String
    ) {
        // The interaction is logged right after the apply starts, not after it succeeds.
        applyDiscount(discountCode)
        logCustomBlockInteraction(
            blockId = blockId,
            customBlockInteractionType = CustomBlockInteractionType.discount_applied,
            customBlockLocation = CustomBlockLocation.cart,
            staticPosition = staticPosition
        )
    }

    fun removeDiscountsOnCustomBlockAction(
        blockId: String,
        staticPosition: StaticPosition
    ) {
        loadingLiveData.postValue(true)
        // The interaction is logged only after the discounts are removed; failures go to onError,
        // and the loading flag clears in either case.
        job = viewModelScope.launch {
            try {
                removeDiscountsUseCase.invoke()
                logCustomBlockInteraction(
                    blockId = blockId,
                    customBlockInteractionType = CustomBlockInteractionType.discounts_removed,
                    customBlockLocation = CustomBlockLocation.cart,
                    staticPosition = staticPosition
                )
            } catch (exception: Exception) {
                onError(exception)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }
}
