/*
 * Drives a product details screen: it loads a Shopify product, tracks which option values and
 * variant the shopper has picked, and turns UI actions into payloads or navigation events. Views
 * call the PDPStateListener overrides, and state changes go through onStateChanged, which queues
 * createPayload on pdpBlockViewMapper, while one-off screen changes are posted to
 * navigationLiveEvent. Loading must come first through initProductVariant, since most members read
 * the lateinit product and variantImageMapper. Option choices live in productOptionsSelectionMap
 * and selectedVariant, which setProductOptionsSelectionFromVariant, updateProductOption and
 * setSelectedVariant keep in step. Cart, Shop Pay, wishlist and discount actions run as
 * viewModelScope coroutines that log their failures or show them to the user.
 */
package co.belvirex.app.productdetails.modules.details

import android.app.Activity
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.models.productoption.ColoredProductOption
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.productdetails.models.productoptions.SisterProductOptionValue
import co.belvirex.app.productdetails.utils.helpers.PDPBlockViewMapper
import co.belvirex.app.productdetails.utils.helpers.VariantImageMapper
import co.belvirex.app.productdetails.utils.pokos.PDPBlockState
import co.belvirex.app.productdetails.utils.pokos.ShopPayItemAddedEvent
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.repositories.blocks.PDPBlocksRepository
import co.belvirex.app.productdetails.utils.sealeds.NavigationEvent
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dialogs.gatedlogin.GatedLoginRepository
import co.belvirex.app.utils.extensions.shopify.*
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.app.utils.pokos.ImageWithMessageDialogData
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.productbadges.ProductBadgesRepository
import co.belvirex.app.utils.repositories.productbadges.ProductBadgesRepositoryInterface
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.app.utils.sealeds.CheckoutNavigation
import co.belvirex.app.utils.sealeds.PhotoSearchData
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.app.utils.usecases.ShowGatedLoginDialogUseCase
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.app.utils.usecases.cart.ApplyDiscountUseCase
import co.belvirex.app.utils.usecases.cart.RemoveDiscountsUseCase
import co.belvirex.app.utils.usecases.checkout.GetWebCheckoutUrlUseCase
import co.belvirex.commonandroid.extensions.applicationName
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.commerce.BelvirexSelectedOption
import co.belvirex.commondomain.customblock.ScrollEvent
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.enums.cart.AddToCartSource
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.AddToCartFromCustomBlockUseCaseInterface
import co.belvirex.commondomain.interfaces.RemoveCustomBlockCartItemsUseCaseInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.usergating.GatedLoginData
import co.belvirex.commondomain.repositories.GatedLoginRepositoryInterface
import co.belvirex.commondomain.themeoptions.AutoSelectVariantConfig
import co.belvirex.commondomain.themeoptions.AutoSelectVariantType
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.enums.UIBadgePage
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.multiplatform.models.appconfig.Destination
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.generics.equalsToAny
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType
import com.belvirex.tracker.events.CartViewSource
import com.belvirex.tracker.events.CheckoutSourceType
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistSource
import com.belvirex.tracker.events.WishlistUpdateSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Every collaborator has a default instance or singleton, so the screen can build it with no
 * arguments, while tests can pass their own; addItemsToCartUseCase is built from the same
 * cartRepository, checkoutRepository and analyticsHelper passed here, so they stay shared.
 */
class ProductDetailsViewModel(
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val pdpBlocksRepository: PDPBlocksRepository = PDPBlocksRepository(),
    private val pdpBlockViewMapper: PDPBlockViewMapper = PDPBlockViewMapper(pdpBlocksRepository = pdpBlocksRepository),
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val recentlyViewedRepository: RecentlyViewedRepositoryInterface = RecentlyViewedRepository,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.getInstance(),
    private val cartRepository: CartRepositoryInterface = CartRepository,
    private val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface = SubscriptionProductsRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val logger: LogHelperInterface = LogHelper,
    private val productBadgesRepository: ProductBadgesRepositoryInterface = ProductBadgesRepository,
    private val productDetailsCustomBlockCache: ProductDetailsCustomBlockCache = ProductDetailsCustomBlockCache(),
    private val getWebCheckoutUrlUseCase: GetWebCheckoutUrlUseCase = GetWebCheckoutUrlUseCase(),
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val applyDiscountUseCase: ApplyDiscountUseCase = ApplyDiscountUseCase(),
    private val removeDiscountsUseCase: RemoveDiscountsUseCase = RemoveDiscountsUseCase(),
    private val addItemsToCartUseCase: AddItemsToCartUseCase = AddItemsToCartUseCase(
        cartRepository = cartRepository,
        checkoutRepository = checkoutRepository,
        analyticsHelper = analyticsHelper,
    ),
    private val addToCartFromCustomBlockUseCase: AddToCartFromCustomBlockUseCaseInterface = BelvirexBaseApplication
        .getInstance().appComponent.addToCartFromCustomBlockUseCase,
    private val removeCustomBlockCartItemsUseCase: RemoveCustomBlockCartItemsUseCaseInterface = BelvirexBaseApplication
        .getInstance().appComponent.removeCustomBlockCartItemsUseCase,
    val gatedLoginRepository: GatedLoginRepositoryInterface = GatedLoginRepository,
    shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository
) : BaseWishlistViewModel(resourceRepository), PDPStateListener {

    // Built once per instance from the injected resource repository and the store repository,
    // which is taken only as a constructor parameter for this purpose.
    val showGatedLoginDialogUseCase = ShowGatedLoginDialogUseCase(
        resourceRepository = resourceRepository,
        shopifyStoreRepository = shopifyStoreRepository
    )

    // Filled by pdpBlockViewMapper.beginSync in setupBlocks; the blocks getter reads its current
    // value back when building option payloads.
    val pdpBlocksStateLiveData = MutableLiveData<PDPBlockState>()
    // Written with postValue through setNavigationEvent, and with a direct value set in a few
    // option and back-in-stock handlers that run on the main thread.
    val navigationLiveEvent = SingleLiveEvent<NavigationEvent>()
    val showFloatingCartAddProductLiveEvent = SingleLiveEvent<Unit>()
    val isProductAddedToFavorite = SingleLiveEvent<Boolean>()
    // Both of these expose the cart item count; this one reads the CartRepository object directly,
    // the next one the injected repository.
    val productsCountLiveData = CartRepository.itemsCountLiveData
    val cartItemCount = cartRepository.itemsCountLiveData
    // Exposed so the view can reuse web views held by the custom block cache, which onCleared
    // clears.
    val customBlockWebViewCache = productDetailsCustomBlockCache.webViewCache

    // Set only in loadProduct; members that read it before a load finishes throw, which is why
    // syncCountdownTimer checks isInitialized first.
    private lateinit var product: Product
    // Null until every option has a value and a matching variant is found, or until a variant id
    // from navigation matches one of the product's variants.
    private var selectedVariant: ProductVariant? = null
    // Filled by setupProductOptions, and only when the layout has a variant selection block;
    // otherwise it stays as it was.
    private var productOptions: List<ProductOption> = emptyList()
    // Maps option name to the index of the chosen value in that option's values list; null means
    // not chosen yet. Example: Color=1, Size=null means the second colour is picked and no size.
    private val productOptionsSelectionMap: MutableMap<String, Int?> = mutableMapOf()
    // Read once when the instance is built; a theme with no config falls back to a default
    // AutoSelectVariantConfig.
    private val autoSelectVariantConfig = belvirexConfiguration.themeOptions?.autoSelectVariantConfig
        ?: AutoSelectVariantConfig()
    private var collection: BelvirexCollection? = null
    private var collectionRawId: String? = null
    // Computed once on first access, so later changes to hasColoredProductOption or productOptions
    // do not change its value for this instance.
    private val shouldUpdateProductFromImage: Boolean by lazy(ShouldUpdateProductFromImageProducer(this))
    // Index of the gallery image shown; passed to the block mapper and to every option payload,
    // and updated from variant images or gallery swipes.
    private var galleryImageSelectedIndex = 0
    // Set in setupProductOptions; when true, gallery index updates from variants are skipped.
    private var hasColoredProductOption = false
    // Looked up per product in loadProduct; its concrete type decides which subscription options
    // and copy logic apply when adding to cart.
    private var subscriptionProduct: SubscriptionProduct? = null
    // Computed once from the tags of the product loaded at first access and not recomputed if
    // another product is later loaded into this instance.
    private val badges by lazy {
        productBadgesRepository.getBadges(UIBadgePage.PRODUCT_DETAILS, product.tags)
    }
    // Rebuilt by setupVariantImageMapper whenever the product loads or an option value changes.
    private lateinit var variantImageMapper: VariantImageMapper

    private val isFromPlusSizeCollection: Boolean
        get() = collection?.isPlusSize.orFalse()

    private val collectionTitle: String?
        get() = collection?.title

    // Empty until the first block state is published.
    private val blocks: List<PDPBlockViewItem>
        get() = pdpBlocksStateLiveData.value?.blocks ?: emptyList()

    private val floatingCartEnabled: Boolean
        get() = belvirexConfiguration.themeOptions?.floatingCart.orFalse()

    // When true, every add-to-cart path opens the gated login dialog instead of adding.
    private val shouldLaunchGatedLoginDialog: Boolean
        get() = gatedLoginRepository.shouldLaunchGatedLoginDialog

    // ShopPay
    val shopPayItemAddedLiveEvent = SingleLiveEvent<ShopPayItemAddedEvent>()
    // Shared checkout loading state, combined below with the Shop Pay added event.
    val checkoutLoadingLiveData = checkoutRepository.checkoutLoadingLiveData

    // Emits the web checkout once the checkout holds the items added through Shop Pay
    val openWebCheckoutFlow: Flow<CheckoutNavigation.WebCheckout?> = combine(
        checkoutLoadingLiveData.asFlow(),
        shopPayItemAddedLiveEvent.asFlow()
    ) { checkoutLoadingState, event ->
        val webCheckout = event.webCheckout
        // Ready only when the checkout has finished loading and its item count equals the cart
        // count captured right after the Shop Pay add. Example: the event holds 3; a complete
        // checkout with 2 items gives null, and once it reports 3 the web checkout is emitted.
        val isReady = checkoutLoadingState is CheckoutLoadingState.Complete &&
            checkoutLoadingState.checkout?.itemsCount.orZero() == event.updatedItemCount
        if (isReady) {
            // These side effects run inside the combine transform, so they repeat on each emission
            // where both values still match.
            trackCreatedCheckout()
            checkoutRepository.saveLocalCheckout(PaymentType.SHOP_PAY)
            webCheckout
        } else {
            // combine only emits after both sources have produced a value, and emits null for
            // every not-ready pairing, so collectors must ignore nulls.
            null
        }
    }

    val scrollLiveEvent = SingleLiveEvent<ScrollEvent>()

    // Entry point for loading a product from a ready Product, an id, or a handle; the variant id,
    // when it matches, picks the initial variant.
    fun initProductVariant(
        product: Product?,
        productId: String?,
        productHandle: String?,
        variantId: String?,
        collectionRawId: String?,
        source: ProductViewSource?,
        collection: BelvirexCollection?
    ) {
        // An explicit collection raw id wins; otherwise the collection's own id is used, and both
        // are null when neither is given.
        this.collectionRawId = collectionRawId ?: collection?.id
        this.collection = collection
        setupProduct(product, productId, productHandle, variantId, source)
    }

    // Passes the screen height through to the custom block cache.
    fun setCustomBlockDeviceHeight(height: Float){
        productDetailsCustomBlockCache.setDeviceHeight(height)
    }

    // The cache is cleared before the base class runs its own cleanup.
    override fun onCleared() {
        productDetailsCustomBlockCache.clear()
        super.onCleared()
    }

    override fun onBackPressed(activity: Activity) {
        // From a push notification there may be nothing behind this screen, so the main activity
        // is opened and this one finished instead of a normal back event.
        if (isOpenedFromPushNotification()){
            MainNavigator.openMainActivity(context = belvirexBaseApplication, map = HashMap())
            activity.finish()
            // Resets the stored flag so a later back press is handled as normal navigation.
            co.belvirex.app.utils.helpers.PreferencesHelper.getInstance().isLaunchedFromPushNotification = false
        } else {
            setNavigationEvent(NavigationEvent.Back)
        }
    }

    // Called after the subscription dialog; rebuilds the selected cart item with the chosen
    // purchase type and interval copied onto the product's subscription, then adds it.
    fun subscriptionPurchaseOptionSelected(option: SubscriptionOption?, source: AddToCartSource) {
        val cartItem = getSelectedCartItem()?.apply {
            // A null option copies null into every selection field; subscription types other than
            // the two handled here leave the cart item with no subscription.
            subscriptionProduct = when (val subscription = this@ProductDetailsViewModel.subscriptionProduct) {
                is LegacyRechargeProduct -> subscription.copy(
                    selectedPurchaseType = option?.purchaseType,
                    selectedIntervalFrequency = option?.orderInterval,
                )

                is ShopifySubscriptionProduct -> subscription.copy(
                    selectedSellingPlanId = option?.sellingPlanId,
                    selectedPurchaseType = option?.purchaseType,
                    selectedShopifySubscription = option?.shopifyFrequency,
                    selectedDiscountType = option?.discountType,
                    discountAmount = option?.discountAmount
                )

                else -> null
            }
        }
        // No item is added when there is no selected variant or the variant is not available for
        // sale.
        if (cartItem != null) {
            addItemToCart(cartItem, source)
        }
    }

    // Stops the mapper's pending requests and countdown timer; this is separate from onCleared and
    // must be called by the view.
    fun onDestroy() {
        pdpBlockViewMapper.cancelAsyncRequests()
        pdpBlockViewMapper.cancelCountdownTimer()
    }

    // Does nothing until a product has been loaded.
    fun syncCountdownTimer() {
        if (::product.isInitialized) {
            pdpBlockViewMapper.syncCountdownTimer(product = product)
        }
    }

    fun onUserLoggedIn() {
        onStateChanged(PDPAction.UserLoggedIn)
    }

    // Needs a loaded product; keys are the analytics property names for the cart view source.
    fun getProductInfo(): Map<String, String> = mapOf(
        "Cart View Source Id" to RawIdHelper.rawId(product),
        "Cart View Source Title" to product.title
    )

    // Replays the add that was blocked by the gated login dialog: stored custom block items come
    // first, otherwise the normal add runs again with Shop Pay or plain add-to-cart as the source.
    fun onGatedLoginComplete(paymentType: PaymentType?) {
        // Items stored by addToCartFromCustomBlock while login was required.
        if (gatedLoginRepository.getCustomBlockPendingItems().isNotEmpty()) {
            addToCartFromCustomBlock(
                gatedLoginRepository.getCustomBlockPendingItems(),
                CartAddSource.pdp_custom_block
            )
        } else {
            val source = when (paymentType) {
                PaymentType.SHOP_PAY -> AddToCartSource.SHOP_PAY
                else -> AddToCartSource.ADD_TO_CART
            }
            handleAddToCartWithOptionSelection(source)
        }

        // Pending items are cleared in both branches so a later login does not add them again.
        gatedLoginRepository.clearPendingItems()
    }

    // The floating cart theme option shows a small added-to-cart signal; without it the full cart
    // opens.
    private fun updateOrOpenCart() {
        if (floatingCartEnabled) showFloatingCartAddProductLiveEvent.call() else openCart(CartViewSource.automatic)
    }

    // The payload is built later by the mapper's queue, so createPayload runs against whatever
    // state exists when the queue reaches it.
    override fun onStateChanged(action: PDPAction) {
        pdpBlockViewMapper.addToQueue { createPayload(action) }
    }

    // Subscribing to back-in-stock needs a logged-in user and a fully chosen variant.
    override fun notifyWhenAvailable() {
        // Logged-out users get the favourites login dialog data, reused here with the product
        // attached.
        if (userRepository.isUserLoggedIn().not()) {
            val dialogImageData = getLoginRequiredForFavoriteDialogData()
            navigationLiveEvent.value = NavigationEvent.SubscribeToBackInStockLoginRequiredDialog(
                dialogImageData,
                product
            )
        } else {
            // If an option is still missing, the selection prompt is queued instead; the
            // confirmation and analytics run only when a variant is selected.
            handleOptionSelection {
                selectedVariant?.let {
                    val variantRawId = rawIdHelper.rawId(it)
                    navigationLiveEvent.value =
                        NavigationEvent.SubscribeToBackInStockConfirmationDialog(
                            R.string.product_details_notify_when_available_confirmation
                        )
                    analyticsHelper.subscribeToBackInStock(variantRawId)
                }
            }
        }
    }

    // Reloads the same product by id when a countdown ends, so prices and blocks reflect the new
    // state.
    override fun onCountdownTimerFinished(){
        viewModelScope.launch {
            try {
                // No variant id is passed, so the variant match in setSelectedVariantById finds
                // nothing and the previous selection is cleared.
                loadProduct(
                    newProduct = null,
                    productId = product.id.toString(),
                    productHandle = null,
                    productVariantId = null,
                )
            } catch (e: Exception) {
                logger.logError(this@ProductDetailsViewModel.TAG, e.localizedMessage, e)
            }
        }
    }

    // Adds items chosen inside a custom block, or stores them for after login when login is
    // required.
    override fun addToCartFromCustomBlock(
        items: List<CustomBlockCartItem>,
        source: CartAddSource
    ) {

        // The items are stored after the dialog is opened; onGatedLoginComplete reads them back.
        if (shouldLaunchGatedLoginDialog) {
            openGatedLoginDialog(AddToCartSource.ADD_TO_CART)
            gatedLoginRepository.setCustomBlockPendingItems(items)
        } else {
            viewModelScope.launch {
                try {
                    addToCartFromCustomBlockUseCase.invoke(
                        items = items,
                        addSource = source,
                        updateSource = CartUpdateSource.pdp_direct_add,
                    )
                    // Custom block adds always navigate as a plain add-to-cart.
                    addToCartNavigation(AddToCartSource.ADD_TO_CART)
                } catch (exception: Exception) {
                    logger.logError(TAG, ADD_TO_CART_ERROR, exception)
                }
            }
        }
    }

    // Failures are only logged; the user is not shown an error.
    override fun removeCartItemsFromCustomBlock(
        items: List<CustomBlockCartItem>,
        source: CartUpdateSource
    ) {
        viewModelScope.launch {
            try {
                removeCustomBlockCartItemsUseCase.invoke(
                    items = items,
                    updateSource = source,
                )
            } catch (exception: Exception) {
                logger.logError(TAG, REMOVE_FROM_CART_ERROR, exception)
            }
        }
    }

    // Needs a loaded product for the source id and title.
    override fun openCart(cartViewSource: CartViewSource) {
        setNavigationEvent(
            NavigationEvent.Cart(
                cartViewSource = cartViewSource,
                cartViewSourceId = RawIdHelper.rawId(product),
                cartViewSourceTitle = product.title,
            )
        )
    }

    override fun showToast(message: String, messageType: ToastType) {
        setNavigationEvent(NavigationEvent.ShowToast(message = message, messageType = messageType))
    }

    override fun addedToFavorite(isFavorite: Boolean) {
        isProductAddedToFavorite.value = isFavorite
    }

    // A null discount is sent as an empty string.
    override fun applyDiscount(discount: String?) {
        viewModelScope.launch {
            try {
                applyDiscountUseCase.invoke(discount.orEmpty())
            } catch (e: UserException) {
                // UserException carries a message meant for the user, so it becomes an error
                // toast; any other failure is only logged.
                showToast(e.errorMessage(resourceRepository), ToastType.ERROR)
            } catch (e: Exception) {
                logger.logError(TAG, e.message, e)
            }
        }
    }

    override fun removeDiscounts() {
        viewModelScope.launch {
            try {
                removeDiscountsUseCase.invoke()
            } catch (e: Exception) {
                logger.logError(TAG, e.message, e)
            }
        }
    }

    override fun openRoute(destination: Destination) {
        setNavigationEvent(NavigationEvent.RouteDestination(destination))
    }

    // postValue lets block code call these from any thread.
    override fun scrollToTop(blockPosition: Int) {
        scrollLiveEvent.postValue(
            ScrollEvent.ScrollToTop(blockPosition)
        )
    }

    override fun scrollToBottom(blockPosition: Int) {
        scrollLiveEvent.postValue(
            ScrollEvent.ScrollToBottom(blockPosition)
        )
    }

    // Opens a product from its raw id: the same product only changes variant, another product
    // either opens a new screen or reloads this one.
    override fun openProductFromId(productId: String, variantId: String?, productViewSource: ProductViewSource, newActivity: Boolean) {
        // Compares against the raw id of the product currently shown.
        if (rawIdHelper.rawId(product) == productId) {
            // Without a variant id, opening the current product does nothing.
            variantId?.let { onStateChanged(action = PDPAction.VariantChanged(variantId)) }
        } else {
            if (newActivity) {
                setNavigationEvent(
                    NavigationEvent.ProductDetails(
                        variantId = variantId,
                        productId = rawIdHelper.toProductId(productId),
                        source = productViewSource
                    )
                )
            } else {
                // Reloading in place passes no collection, so collectionRawId and collection both
                // become null.
                initProductVariant(
                    null,
                    rawIdHelper.toProductId(productId),
                    null,
                    variantId,
                    null,
                    productViewSource,
                    null
                )
            }
        }
    }

    override fun openFullImageActivity(imageUrl: String) {
        setNavigationEvent(NavigationEvent.FullImage(imageUrl))
    }

    override fun openFullImageSharedActivity(imageView: ImageView, imageUrl: String) {
        setNavigationEvent(NavigationEvent.FullImageShared(imageView, imageUrl))
    }

    override fun openWebViewActivity(title: String, url: String, showPageTitle: Boolean) {
        setNavigationEvent(NavigationEvent.WebView(title, url, showPageTitle))
    }

    override fun openProductDescription(title: String, description: String) {
        setNavigationEvent(NavigationEvent.ProductDescription(title, description))
    }

    override fun shareProduct(shareMessage: String) {
        setNavigationEvent(NavigationEvent.Share(shareMessage))
    }

    override fun openProductsListActivity(collectionGlobalId: String, source: CollectionViewSource) {
        setNavigationEvent(NavigationEvent.ProductsList(collectionGlobalId, source))
    }

    override fun openVideoPlayer(source: String) {
        setNavigationEvent(NavigationEvent.VideoPlayer(source))
    }

    override fun openProduct(
        product: Product,
        variantId: String?,
        source: ProductViewSource
    ) {
        setNavigationEvent(NavigationEvent.ProductDetails(product = product, variantId = variantId, source = source))
    }

    override fun openNonExternalProductVideoPlayer(source: String) {
        setNavigationEvent(NavigationEvent.VideoPlayer(source))
    }

    override fun openExternalProductVideoPlayer(youtubeVideoId: String) {
        setNavigationEvent(NavigationEvent.YoutubePlayer(youtubeVideoId))
    }

    override fun openReviews(productWithReviews: ProductWithReview) {
        setNavigationEvent(NavigationEvent.Reviews(productWithReviews))
    }

    override fun openWriteReview(rating: Float, product: Product) {
        setNavigationEvent(NavigationEvent.WriteReview(rating, product))
    }

    override fun openUGC(productRawId: String) {
        setNavigationEvent(NavigationEvent.UGC(productRawId))
    }

    // Needs a loaded product, which is passed with the dialog data.
    override fun openFavoriteLoginDialog() {
        val dialogImageData = getLoginRequiredForFavoriteDialogData()
        setNavigationEvent(
            NavigationEvent.FavoriteLoginDialog(dialogImageData, product)
        )
    }

    // The add source becomes the dialog's payment type, so a Shop Pay attempt can be identified
    // after login.
    override fun openGatedLoginDialog(addToCartSource: AddToCartSource) {
        val dialogImageData = getGatedLoginRequiredDialogData(addToCartSource)
        setNavigationEvent(
            NavigationEvent.GatedLogin(dialogImageData, product)
        )
    }

    // true adds the product to favourites, false removes it.
    override fun changeProductFavorite(newState: Boolean) {
        if (newState) {
            changeProductToFavorite()
        } else {
            changeProductToUnfavorite()
        }
    }

    override fun openInstallmentPaymentDialog() {
        setNavigationEvent(NavigationEvent.InstallmentPaymentDialog)
    }

    override fun shopSimilar(imageUrl: String) {
        setNavigationEvent(NavigationEvent.ShopSimilar(PhotoSearchData.ImageUrl(imageUrl)))
    }

    // Opens the product linked to a colour swatch; an out-of-range value position or a swatch
    // without a product does nothing.
    override fun openColoredProduct(productOptionPosition: Int, productOptionValuePosition: Int) {
        (productOptions[productOptionPosition] as? ColoredProductOption)?.values?.getOrNull(productOptionValuePosition)?.let { coloredProductOptionValue ->
            coloredProductOptionValue.product?.let { product ->
                navigationLiveEvent.value = NavigationEvent
                    .ProductDetails(
                    product = product,
                    source = ProductViewSource.pdp_colored_product_selected
                )
            }
        }
    }

    // Opens a sister product by handle; a value with no handle does nothing.
    override fun openSisterProduct(productOptionValuePosition: Int) {
        pdpBlocksRepository
            .getSisterProductOption(product = product)
            ?.let { productOption ->
                val value = (productOption.values[productOptionValuePosition] as SisterProductOptionValue)
                    .productHandle
                value?.let {
                    navigationLiveEvent.value = NavigationEvent
                        .ProductDetails(productHandle = value,
                            source = ProductViewSource.pdp_sister_products_block)
                }
            }
    }

    // Cart and Checkout actions

    override fun addToCartAttempt() {
        // Both cart buttons share one flow and differ only in the source, which later decides the
        // navigation after the add.
        handleAddToCartWithOptionSelection(AddToCartSource.ADD_TO_CART)
    }

    override fun openShopPayCheckout() {
        handleAddToCartWithOptionSelection(AddToCartSource.SHOP_PAY)
    }

    // postValue can be called from any thread; if several events are posted before the main thread
    // runs, LiveData delivers only the last.
    private fun setNavigationEvent(navigationEvent: NavigationEvent) {
        navigationLiveEvent.postValue(navigationEvent)
    }

    // Loads the product, then logs the product view and saves it to recently viewed; any failure
    // in these steps is logged only.
    private fun setupProduct(
        newProduct: Product?,
        productId: String?,
        productHandle: String?,
        productVariantId: String?,
        productViewSource: ProductViewSource?
    ) {
        viewModelScope.launch {
            try {
                loadProduct(newProduct, productId, productHandle, productVariantId)
                // The product view is logged only when a source is given.
                productViewSource?.let { productViewSource -> analyticsHelper.logProductViewed(
                    product = product.toProductAnalyticsModel(),
                    collectionRawId = collectionRawId.orEmpty(),
                    collectionTitle = collectionTitle.orEmpty(),
                    source = productViewSource,
                    productBadges = badges
                ) }
                recentlyViewedRepository.saveItem(product)
            } catch (e: Exception) {
                logger.logError(this@ProductDetailsViewModel.TAG, e.localizedMessage, e)
            }
        }
    }

    // Fills product, selected variant, variant image mapper, subscription product and blocks, in
    // that order, with loading shown throughout.
    private suspend fun loadProduct(
        newProduct: Product?,
        productId: String?,
        productHandle: String?,
        productVariantId: String?,
    ) {
        showLoading()

        // A ready product skips the fetch; a fetch that throws is turned into null by runCatching.
        val loadedProduct = newProduct ?: runCatching {
            pdpBlocksRepository.fetchProduct(
                productId = productId,
                productHandle = productHandle,
                variantId = productVariantId,
            )
        }.getOrNull()

        // A product that cannot be found or fetched shows an error and dismisses the screen, and
        // nothing else in this method runs.
        if (loadedProduct == null) {
            hideLoading()
            return showErrorAndDismiss(R.string.product_details_unavailable_product_message)
        }

        // Must be assigned before the variant lookup, since setSelectedVariant reads product for
        // the cache update.
        product = loadedProduct
        // An id that matches no variant, or a null id, leaves selectedVariant null.
        setSelectedVariantById(loadedProduct, productVariantId)

        // setup variant image
        setupVariantImageMapper(selectedVariant?.image?.altText)

        subscriptionProduct = subscriptionProductsRepository.getSubscriptionProduct(
            productRawId = RawIdHelper.rawId(loadedProduct)
        )

        // A failed wishlist fetch is logged and does not stop the product from loading.
        if (wishlistRepository.isWishlistEnabled()) {
            try {
                wishlistRepository.getWishlistCache()
            } catch (e: Exception) {
                logger.logError(TAG, e.message, e)
            }
        }

        // Blocks are built last, once the product, variant and subscription are known.
        setupBlocks()
        hideLoading()
    }

    // Matches the variant whose raw id equals the given id; no match stores null.
    private fun setSelectedVariantById(product: Product, productVariantId: String?) {
        val selectedVariant = product.variantsObjects?.firstOrNull { variant ->
            rawIdHelper.rawId(variant) == productVariantId
        }
        setSelectedVariant(selectedVariant)
    }

    // Falls back to the product's first variant when nothing is selected.
    private fun getSelectedVariantOrDefault(): ProductVariant? {
        return selectedVariant ?: product.getFirstVariant()
    }

    // Builds the block view items from current state and starts syncing them into
    // pdpBlocksStateLiveData.
    private suspend fun setupBlocks() {
        // The gallery index follows the selected variant's image before the blocks are mapped.
        selectedVariant?.let(::updateGallerySelectedIndexBasedOnVariant)
        // Options must be set up first, since the selection map and selected variant passed below
        // come from it.
        setupProductOptions()
        val productDetailsBlocks = pdpBlockViewMapper.map(
            product = product,
            selectedVariant = selectedVariant,
            productOptionsSelectionMap = productOptionsSelectionMap.selectedOnly(),
            isFromPlusSizeCollection = isFromPlusSizeCollection,
            galleryImageSelected = galleryImageSelectedIndex,
            badges = badges,
            subscriptionProduct = subscriptionProduct,
            variables = productDetailsCustomBlockCache.variables,
        )
        // The mapper gets the live data to publish block states into.
        pdpBlockViewMapper.beginSync(productDetailsBlocks.toMutableList(), pdpBlocksStateLiveData)
    }

    // Turns each action into a payload; the when is exhaustive, so a new PDPAction kind must be
    // handled here. A null result means nothing changes.
    suspend fun createPayload(action: PDPAction): PDPPayload? {
        return when (action) {
            is PDPAction.ProductOptionValueSelected -> updateProductOption(action.productOptionPosition, action.productOptionValuePosition)
            is PDPAction.GalleryImageChanged -> updateProductOptionFromImage(action.imageUrl, action.newSelectedIndex)
            is PDPAction.UserLoggedIn -> PDPPayload.FavoritingAllowedChanged(userRepository.isUserLoggedIn())
            is PDPAction.ToggleFavorite -> PDPPayload.FavoriteChanged(action.newState)
            is PDPAction.MultiplierChanged -> PDPPayload.MultiplierChanged(action.blockId, action.multiplier)
            is PDPAction.VariantChanged -> updateProductOptionFromVariant(action.variantRawId)
            is PDPAction.VariantSelectionNeeded -> PDPPayload.VariantSelectionNeeded(index = action.index)
        }
    }

    // Only a variant that is available for sale yields a cart item; the current subscription
    // product is attached as is.
    private fun getSelectedCartItem(): CartItem? {
        return safeLet(
            product,
            selectedVariant
        ) { product, selectedVariant ->
            if (selectedVariant.isAvailableForSale)
                CartItem(product = product, variant = selectedVariant, subscriptionProduct = subscriptionProduct)
            else
                null
        }
    }

    // Shared by the add-to-cart and Shop Pay buttons: checks login gating, then that all options
    // are chosen, then either asks for a subscription option or adds straight away.
    private fun handleAddToCartWithOptionSelection(addToCartSource: AddToCartSource) {
        // Gating wins over every other check.
        if (shouldLaunchGatedLoginDialog) {
            openGatedLoginDialog(addToCartSource)
        } else {
            handleOptionSelection {
                getSelectedCartItem()?.let { cartItem ->
                    if (subscriptionProductsRepository.isEnabled() && subscriptionProduct != null) {
                        // When subscriptions are on and the product has one, the item is not added
                        // here; the dialog result comes back through
                        // subscriptionPurchaseOptionSelected.
                        val options = when (val subscription = subscriptionProduct) {
                            is LegacyRechargeProduct -> subscription.getSubscriptionIntervalsList(cartItem)
                            is ShopifySubscriptionProduct -> subscription.getSubscriptionIntervalsList(cartItem)
                            else -> null
                        }
                        // Subscription types without an interval list show nothing.
                        if (options != null) {
                            setNavigationEvent(NavigationEvent.SubscriptionDialog(options, addToCartSource))
                        }
                    } else {
                        // The source is passed on only to decide what happens after the add.
                        addItemToCart(cartItem, addToCartSource)
                    }
                }
            }
        }
    }

    // Adds one item with fixed direct-add analytics values; the current checkout's cart id is read
    // at the time of the add.
    private fun addItemToCart(cartItem: CartItem, addToCartSource: AddToCartSource) {
        viewModelScope.launch {
            try {
                addItemsToCartUseCase.invoke(
                    items = listOf(cartItem),
                    cartAnalyticsParams = CartAnalyticsParams(
                        cartAddSource = CartAddSource.pdp_direct_add,
                        cartAddType = CartAddType.product_add,
                        cartUpdateSource = CartUpdateSource.pdp_direct_add,
                        cartUpdateType = CartUpdateType.product_added,
                        collectionRawId = collectionRawId,
                        collectionTitle = collectionTitle,
                        badges = badges,
                        cartRawId = checkoutRepository.getCheckout()?.cartRawId
                    )
                )
                // Runs only after the add succeeded.
                addToCartNavigation(addToCartSource)
            } catch (exception: Exception) {
                // UserException messages go to an error dialog; other failures are only logged.
                when (exception) {
                    is UserException -> setNavigationEvent(
                        NavigationEvent.ErrorDialog(exception.errorMessage(resourceRepository))
                    )

                    else -> logger.logError(this@ProductDetailsViewModel.TAG, "error adding to cart", exception)
                }
            }
        }
    }

    // Chooses the follow-up after an add: Shop Pay records the item count and the web checkout
    // target, a plain add updates or opens the cart, any other source does nothing.
    private suspend fun addToCartNavigation(addToCartSource: AddToCartSource) {
        when (addToCartSource) {
            // The count is read after the add, so openWebCheckoutFlow waits for a checkout holding
            // that many items; a missing count is taken as 0.
            AddToCartSource.SHOP_PAY -> shopPayItemAddedLiveEvent.value =
                ShopPayItemAddedEvent(
                    updatedItemCount = cartRepository.itemsCountLiveData.value ?: 0,
                    webCheckout = getWebCheckoutUrlUseCase.invoke(PaymentType.SHOP_PAY)
                )

            // updateOrOpenCart picks between the floating cart signal and opening the cart.
            AddToCartSource.ADD_TO_CART -> updateOrOpenCart()
            else -> {}
        }
    }

    // Uses the theme's favourites background when set; otherwise the app logo is used with
    // useLocalImage set to true.
    private fun getLoginRequiredForFavoriteDialogData(): ImageWithMessageDialogData {
        val imageUrl: String?
        val useLocalImage: Boolean
        val customImage: String? = belvirexConfiguration.themeOptions?.favoritesBackground

        if (customImage == null) {
            imageUrl = belvirexConfiguration.app?.mainLogo
            useLocalImage = true
        } else {
            imageUrl = customImage
            useLocalImage = false
        }

        return ImageWithMessageDialogData(
            title = getNotLoggedInMessage(),
            positiveButtonText = getNotifyBackInStockDialogPositiveMessage(),
            imageUrl = imageUrl,
            useLocalImage = useLocalImage
        )
    }

    // Only Shop Pay maps to a payment type; other sources send null.
    private fun getGatedLoginRequiredDialogData(addToCartSource: AddToCartSource): GatedLoginData {
        val paymentType = when (addToCartSource) {
            AddToCartSource.SHOP_PAY -> PaymentType.SHOP_PAY
            else -> null
        }

        return GatedLoginData(
            title = resourceRepository.getString(R.string.cart_login_required_title),
            message = resourceRepository.getString(R.string.cart_login_required_message),
            createAccountText = resourceRepository.getString(R.string.onboarding_create_account),
            signInText = resourceRepository.getString(R.string.common_sign_in),
            imageUrl = belvirexConfiguration.app?.mainLogo,
            cartPaymentType = paymentType
        )
    }

    // A theme-provided favourites message takes precedence over the localized default.
    private fun getNotLoggedInMessage(): String = belvirexConfiguration.themeOptions?.favoriteMessage ?: getFavoriteLoginDialogMessage()

    // The button text offers account creation only when the configuration allows it.
    private fun getNotifyBackInStockDialogPositiveMessage(): String {
        return if (belvirexConfiguration.isAccountCreationEnabled) {
            resourceRepository.getString(R.string.common_create_account_or_sign_in)
        } else {
            resourceRepository.getString(R.string.common_sign_in)
        }
    }

    // Runs the action only when every option has a value or a variant is already chosen; otherwise
    // the index of the option to prompt for is queued.
    private fun handleOptionSelection(onSelectedOptionAction: () -> Unit) {
        firstUnselectedOptionIndex()
            ?.let { onStateChanged(action = PDPAction.VariantSelectionNeeded(index = it)) }
            ?: onSelectedOptionAction()
    }

    // Returns null when a variant is selected; otherwise the first option with no value. Example:
    // options Color and Size with Size unset gives 1; if every option has a value but no variant
    // matched, indexOfFirst gives -1 and the result falls back to 0.
    private fun firstUnselectedOptionIndex(): Int? {
        if (selectedVariant != null) return null

        return productOptions
            .indexOfFirst { productOptionsSelectionMap[it.name] == null }
            .takeIf { it != -1 }
            ?: 0
    }

    // Skipped when the layout has no variant selection block, leaving options and the selection
    // map untouched.
    private suspend fun setupProductOptions() {
        if (pdpBlocksRepository.containsVariantSelectionBlock().not()) return

        productOptions = pdpBlocksRepository.getProductOptions(product = product)
        // Must be set before the selection setup, which reads it.
        hasColoredProductOption = getColoredProductOption() != null

        setupProductOptionsSelection()
    }

    // Resets every option to unselected, then fills it from the selected variant or, failing that,
    // through the automatic choices.
    private fun setupProductOptionsSelection() {
        productOptions.forEach { productOption ->
            productOptionsSelectionMap[productOption.name] = null
        }

        // A variant from navigation or the countdown reload fills the map directly; the automatic
        // choices below run only without one.
        selectedVariant?.let { variant ->
            setProductOptionsSelectionFromVariant(variant)
        } ?: run {
            // Fallback when variant is not yet initialized
            if (hasColoredProductOption) setupColoredProductOptionSelection()
            // Runs after the colour choice so options with a single value are filled before the
            // auto-select checks.
            setSelectionOfOptionsWithSingleValue()

            // Plus-size products opened from a plus-size collection use their own auto-select and
            // skip the general one.
            if (isFromPlusSizeCollection && product.hasPlusSizeVariant()) {
                autoSelectPlusSizeOptionOnPDPOpen()
                return
            }
            // The general auto-select depends on the selector kind and theme config.
            if (shouldAutoSelectOnPDPOpen()) {
                autoSelectOptionsOnPDPOpen()
            }
        }
    }

    // With a dropdown selector, auto-select happens only for the PDP_OPEN or GALLERY_CHANGE config
    // types; without one, it happens exactly when an inline selector exists.
    fun shouldAutoSelectOnPDPOpen(): Boolean =
        if (pdpBlocksRepository.hasDropdownVariantSelector()) {
            autoSelectVariantConfig.type equalsToAny arrayOf(
                AutoSelectVariantType.PDP_OPEN,
                AutoSelectVariantType.GALLERY_CHANGE
            )
        } else {
            pdpBlocksRepository.hasInlineVariantSelector()
        }

    // Options with one value get index 0, since there is nothing to choose. Example: a product
    // whose only option is Size with one value ends fully selected at once.
    private fun setSelectionOfOptionsWithSingleValue() {
        productOptions
            .filter { it.values.size == 1 }
            .forEach { productOptionsSelectionMap[it.name] = 0 }

        // The lookup runs before the check but its result is stored only when every option has a
        // value; no match stores null.
        val variant = getFirstVariantFromProductOptionsSelection()

        if (areAllProductOptionsSelected()) {
            setSelectedVariant(variant)
        }
    }

    // Prefers an available plus-size variant, then any plus-size variant; with neither, nothing is
    // picked.
    private fun autoSelectPlusSizeOptionOnPDPOpen() {
        val variant = product.getFirstAvailablePlusSizeVariant()
            ?: product.getFirstPlusSizeVariant()
        variant?.let(::setProductOptionsSelectionFromVariant)
    }

    // Picks a variant from the first gallery image, or the first available variant, or the first
    // variant, and fills the selection from it; with no gallery images nothing is picked.
    private fun autoSelectOptionsOnPDPOpen() {
        val imageUrl = pdpBlocksRepository.getImagesUrls(
            product = product,
            isFromPlusSizeCollection = isFromPlusSizeCollection,
        ).firstOrNull() ?: return
        (variantImageMapper.getVariantForImage(url = imageUrl)
            ?.takeIf { it.isAvailableForSale }
            ?: product.getFirstAvailableVariant()
            ?: product.getFirstVariant()
        )?.let { variant: ProductVariant ->
            val excludedOptions = if (autoSelectVariantConfig.isNoChangeType || pdpBlocksRepository.hasInlineVariantSelector()) emptyList() else autoSelectVariantConfig.excludedOptions
            // Excluded options stay unselected unless the config is a no-change type or the inline
            // selector is shown, in which case every option is filled.
            setProductOptionsSelectionFromVariant(
                variant = variant,
                excludedOptions = excludedOptions
            )
        }
    }

    /**
     * This method updates the selected options available in the product, and sets the selected variant if all options are selected.
     */
    private fun setProductOptionsSelectionFromVariant(
        variant: ProductVariant,
        excludedOptions: List<String> = emptyList(),
    ) {
        // A variant without selected options fills nothing.
        val selectedVariantOptions = variant.getSelectedOptions().orEmpty()
        // Excluded names are matched without regard to case, so an option left out here keeps its
        // previous value.
        val navigationOptions: List<ProductOption> = filterExcludedProductOptions(excludedOptions)

        // Each variant option becomes its value index within the matching product option. Example:
        // variant Color=Blue with Color values Red and Blue gives Color to 1; a value not in the
        // list is dropped.
        val optionsWithIndex = selectedVariantOptions.mapNotNull { selectedOption ->
            val searchedIndex = navigationOptions.firstOrNull { it.name == selectedOption.name }
                ?.values
                ?.indexOfFirst { it.name == selectedOption.value }
                ?.takeIf { it != -1 }

            searchedIndex?.let { selectedOption.name to it }
        }

        // Only names already in the map are written, so options not set up by
        // setupProductOptionsSelection are not added.
        optionsWithIndex.forEach { (optionName, value) ->
            if (productOptionsSelectionMap.containsKey(optionName)) {
                productOptionsSelectionMap[optionName] = value
            }
        }

        // The colour swatch index is recalculated after each variant fill.
        setupColoredProductOptionSelection()

        // With an excluded option still unset, the variant is not stored as selected.
        if (areAllProductOptionsSelected()) {
            setSelectedVariant(variant)
        }
    }

    // The field changes at once; the custom block cache update is launched and finishes later.
    private fun setSelectedVariant(variant: ProductVariant?) {
        selectedVariant = variant
        viewModelScope.launch {
            val rawVariantId = variant?.let { rawIdHelper.rawId(it) }
            productDetailsCustomBlockCache.setProductVariant(product, rawVariantId, collection)
        }
    }

    // No colour option means nothing to set.
    private fun setupColoredProductOptionSelection() {
        val coloredProductOption = getColoredProductOption() ?: return
        setSelectedColoredProduct(product, coloredProductOption)
    }

    private fun getColoredProductOption(): ColoredProductOption? {
        return productOptions.filterIsInstance<ColoredProductOption>().firstOrNull()
    }

    // Marks the swatch whose linked product is the one shown; if none matches the entry becomes
    // null, so not all options count as chosen.
    private fun setSelectedColoredProduct(product: Product, coloredProductOption: ColoredProductOption) {
        val selectedProductIndex = coloredProductOption
            .values
            .indexOfFirst { it.product.id == product.id }
            .takeIf { it != -1 }

        productOptionsSelectionMap[coloredProductOption.name] = selectedProductIndex
    }

    // An id that matches no variant clears the selection and returns null, so nothing is sent to
    // the blocks.
    private suspend fun updateProductOptionFromVariant(variantRawId: String?): PDPPayload.SelectedProductOptionsChanged? {
        setSelectedVariantById(product, variantRawId)
        val variant = selectedVariant ?: return null

        // The gallery and option map follow the variant before the payload is built.
        updateGallerySelectedIndexBasedOnVariant(variant)
        setProductOptionsSelectionFromVariant(variant)

        return pdpBlockViewMapper.buildSelectedProductOptionsChangedPayload(
            product = product,
            selectedVariant = selectedVariant,
            galleryImageSelectedIndex = galleryImageSelectedIndex,
            hasAvailableVariantFromMatchingSelectedOptions = hasAvailableVariantFromMatchingSelectedOptions(),
            productOptionsSelectionMap = productOptionsSelectionMap.selectedOnly(),
            viewItemsBlocks = blocks,
            subscriptionProduct = subscriptionProduct
        )
    }

    // Handles a gallery swipe: the index is always stored, and when gallery-driven selection is on
    // the image's variant fills the options.
    private suspend fun updateProductOptionFromImage(imageUrl: String, newSelectedIndex: Int): PDPPayload.SelectedProductOptionsChanged? {
        this.galleryImageSelectedIndex = newSelectedIndex
        // When gallery-driven selection is off, only the index changes and no payload is produced.
        if (shouldUpdateProductFromImage.not()) return null

        // Images not linked to a variant produce no payload.
        val variant = variantImageMapper.getVariantForImage(url = imageUrl) ?: return null
        // Excluded options are never auto-selected through gallery changes
        setProductOptionsSelectionFromVariant(variant, autoSelectVariantConfig.excludedOptions)

        return pdpBlockViewMapper.buildSelectedProductOptionsChangedPayload(
            product = product,
            selectedVariant = selectedVariant,
            galleryImageSelectedIndex = galleryImageSelectedIndex,
            hasAvailableVariantFromMatchingSelectedOptions = hasAvailableVariantFromMatchingSelectedOptions(),
            productOptionsSelectionMap = productOptionsSelectionMap.selectedOnly(),
            viewItemsBlocks = blocks,
            subscriptionProduct = subscriptionProduct
        )
    }

    // Gallery-driven selection needs the gallery-change config type, no colour option, and at
    // least one option that is not excluded.
    internal fun shouldUpdateProductOptionFromImage(): Boolean {
        return autoSelectVariantConfig.isGalleryChangeType().orFalse().and(hasColoredProductOption.not())
            .and(filterExcludedProductOptions(autoSelectVariantConfig.excludedOptions).isNotEmpty())
    }

    // Handles a tap on an option value: stores it, selects the matching variant once every option
    // has a value, and rebuilds the image mapper and gallery index.
    private suspend fun updateProductOption(
        productOptionPosition: Int,
        productOptionValuePosition: Int
    ): PDPPayload.SelectedProductOptionsChanged {
        // The position indexes productOptions directly.
        val productOptionName = productOptions[productOptionPosition].name
        productOptionsSelectionMap[productOptionName] = productOptionValuePosition

        // The match uses only the options chosen so far, so it can be found before everything is
        // selected.
        var variant = getFirstVariantFromProductOptionsSelection()

        // When every option has a value but no variant matches, selectedVariant becomes null.
        if (areAllProductOptionsSelected()) {
            setSelectedVariant(variant)
        }

        // The stored variant wins; the partial match is used for the images only when nothing is
        // stored.
        variant = selectedVariant ?: variant
        setupVariantImageMapper(variant?.image?.altText)
        variant?.let(::updateGallerySelectedIndexBasedOnVariant)

        return pdpBlockViewMapper.buildSelectedProductOptionsChangedPayload(
            product = product,
            selectedVariant = selectedVariant,
            galleryImageSelectedIndex = galleryImageSelectedIndex,
            hasAvailableVariantFromMatchingSelectedOptions = hasAvailableVariantFromMatchingSelectedOptions(),
            productOptionsSelectionMap = productOptionsSelectionMap.selectedOnly(),
            viewItemsBlocks = blocks,
            subscriptionProduct = subscriptionProduct
        )
    }

    // isFromPlusSizeCollection is passed as the mapper's variantSkuKeyword flag, and the alt text
    // of the chosen value's image as the selected value.
    private fun setupVariantImageMapper(selectedProductOptionValue: String?) {
        val variantSkuKeyword = isFromPlusSizeCollection
        variantImageMapper = VariantImageMapper(product, variantSkuKeyword, selectedProductOptionValue)
    }

    // An empty map counts as fully selected, since it holds no null.
    private fun areAllProductOptionsSelected() = !productOptionsSelectionMap.containsValue(null)

    private fun getFirstVariantFromProductOptionsSelection(): ProductVariant? {
        val selectedProductOptions = generateSelectedOptions()

        return product.variantFromMatchingSelectedOptions(selectedProductOptions)
    }

    private fun hasAvailableVariantFromMatchingSelectedOptions(): Boolean {
        val selectedProductOptions = generateSelectedOptions()

        return product.hasAvailableVariantFromMatchingSelectedOptions(selectedProductOptions)
    }

    // Builds name and value pairs from chosen non-colour options; colour swatches point to other
    // products, so they never take part in variant matching. Example: Size chosen at index 2 of S,
    // M, L gives Size=L.
    private fun generateSelectedOptions(): List<BelvirexSelectedOption> = productOptions.mapNotNull { option ->
        if (option is ColoredProductOption) return@mapNotNull null

        val optionIndex = productOptionsSelectionMap[option.name] ?: return@mapNotNull null
        val optionName = option.values[optionIndex].name
        BelvirexSelectedOption(name = option.name, value = optionName)
    }

    /**
     * This method returns a list of all the Product Options, except those passed in the `exclude` parameter.
     */
    private fun filterExcludedProductOptions(excluded: List<String>) =
        productOptions.filter { productOption ->
            excluded.none { excludedName -> excludedName.equals(productOption.name, true) }
        }

    // Multi-wishlist stores let the user pick a list in a dialog; otherwise the selected variant
    // is added to the first cached list and the heart is updated only on success.
    private fun changeProductToFavorite() {

        viewModelScope.launch {
            if (wishlistRepository.supportsMultiWishlist) {
                setNavigationEvent(
                    NavigationEvent.FavoriteAddDialog(
                        addToWishlistParameter = AddToWishlistParameter(
                            product = product,
                            variantRawId = selectedVariant?.let { rawIdHelper.rawId(it) },
                            source = WishlistSource.product,
                            sourceId = rawIdHelper.rawId(product)
                        )
                    )
                )
            } else {
               // On failure handleWishlistError already showed a dialog, so the state is left as
               // it was.
               val variantAddedToWishlist = addSelectedVariantToWishlist()
                if (variantAddedToWishlist) {
                    onStateChanged(
                        action = PDPAction.ToggleFavorite(newState = true)
                    )
                }
            }
        }
    }

    // Looks up which wishlists hold this product: none is an error, one is removed directly, more
    // than one opens a dialog to choose.
    private fun changeProductToUnfavorite() {

        viewModelScope.launch {
            // Lists are matched by the product's raw id.
            val productWishlists = wishlistRepository.getWishlistsForProduct(rawIdHelper.rawId(product))

            when (productWishlists.size) {
                MISSING_WISHLIST -> handleWishlistError(WishlistException.RemoveFromWishlistException())
                SINGLE_WISHLIST -> {
                    val variantRemovedFromWishlist = removeProductFromWishlist(productWishlists.first().listId.orEmpty())
                    if (variantRemovedFromWishlist) {
                        onStateChanged(
                            action = PDPAction.ToggleFavorite(newState = false)
                        )
                    }
                }
                else -> setNavigationEvent(NavigationEvent.FavoriteRemoveDialog(product))
            }
        }
    }

    // Both messages include the app name; the wording depends on whether account creation is
    // enabled.
    private fun getFavoriteLoginDialogMessage(): String {
        val applicationName = belvirexBaseApplication.applicationName
        return if (belvirexConfiguration.isAccountCreationEnabled) {
            resourceRepository.getString(R.string.common_create_account_to_save_favorites, applicationName)
        } else {
            resourceRepository.getString(R.string.common_sign_in_to_save_favorites, applicationName)
        }
    }

    // Returns true when the add succeeded; otherwise the result of handleWishlistError.
    private suspend fun addSelectedVariantToWishlist(): Boolean {

        // Uses the first variant when none is selected, so the product can be favourited before
        // options are chosen.
        val variant = getSelectedVariantOrDefault() ?: return false

        return try {
            // Adds to the first cached list; an empty cache or a list with no id throws, and that
            // exception goes to handleWishlistError.
            val currentList = wishlistRepository.getWishlistCache().values.firstOrNull()?.listId!!

            wishlistRepository.addItemToWishlistWithId(
                currentList,
                rawIdHelper.rawId(variant),
                product,
            )

            true
        } catch (exception: Exception) {
            handleWishlistError(exception)
        }
    }

    // Removes the product from the given list; the result follows the same rule as adding.
    private suspend fun removeProductFromWishlist(listId: String): Boolean {
        return try {
            wishlistRepository.removeProductFromWishList(listId, product)
            true
        } catch (exception: Exception) {
            handleWishlistError(exception)
        }
    }

    // Decides the result the wishlist callers return after a failure, and shows an error dialog
    // for everything but the no-variants case.
    private fun handleWishlistError(exception: Exception): Boolean {
        // A remove with no variants to remove is reported as success, so the heart still turns
        // off.
        if (exception is WishlistException.NoVariantsToRemoveFromWishlistException) {
            return true
        }

        // These wishlist failures share one generic message; any other exception is turned into a
        // message by getWishlistError.
        if (exception == WishlistException.FetchWishlistException() ||
            exception == WishlistException.AddToWishlistException() ||
            exception == WishlistException.RemoveFromWishlistException()
        ) {
            setNavigationEvent(
                NavigationEvent.ErrorDialog(
                    message =
                    resourceRepository.getString(R.string.common_update_wish_list_error_dialog_message)
                )
            )
        } else {
            setNavigationEvent(
                NavigationEvent.ErrorDialog(
                    message = getWishlistError(exception)
                )
            )
        }
        return false
    }

    // Moves the gallery to the variant's image; without a matching image the index is kept.
    private fun updateGallerySelectedIndexBasedOnVariant(variant: ProductVariant) {
        // Products with colour swatches keep the gallery index unchanged here.
        if (hasColoredProductOption) return

        variantImageMapper.getIndexOfImageForVariant(variant)?.let {
            galleryImageSelectedIndex = it
        }
    }

    /** Track the event for Shop Pay **/
    private fun trackCreatedCheckout() {
        // Both checkout-created events are logged only when a checkout exists.
        val checkout = checkoutRepository.getCheckout()
        if (checkout != null) {
            analyticsHelper.logCheckoutCreated(
                cartRepository = cartRepository,
                checkoutRepository = checkoutRepository
            )
            analyticsHelper.logCheckoutCreatedV2(
                checkout = checkout,
                checkoutType = CheckoutType.SHOP_PAY,
                checkoutSourceType = CheckoutSourceType.product,
                checkoutSourceId = RawIdHelper.rawId(product),
                checkoutSourceTitle = product.title
            )
        }
    }

    /** The options chosen so far (option name to value index). */
    private fun Map<String, Int?>.selectedOnly(): Map<String, Int> =
        mapNotNull { (name, index) -> index?.let { name to it } }.toMap()

    // Log messages for cart failures and the wishlist counts that changeProductToUnfavorite
    // switches on.
    companion object {
        const val ADD_TO_CART_ERROR = "failed addToCart"
        const val REMOVE_FROM_CART_ERROR = "failed removeFromCart"
        // Zero lists holding the product is treated as an error, one list is removed directly,
        // anything more opens a choice dialog.
        const val MISSING_WISHLIST = 0
        const val SINGLE_WISHLIST = 1
    }
}
