/*
 * Builds the dashboard tab's block list and handles the callbacks that its blocks raise. On first
 * init, the blocks mapper turns a multi-block name into blocks and keeps blocksStateLiveData in
 * sync. As the blocks' DashboardStateListener, the class turns cart, discount, product,
 * collection, toast and scroll requests into use-case calls or one-shot events that the screen
 * observes. Cart and product work runs in viewModelScope between showLoading and hideLoading.
 * Failures there are logged and not rethrown. Every dependency defaults to an app-wide instance
 * but can be passed in.
 */
package co.belvirex.app.dashboard.modules

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.dashboard.utils.helpers.DashboardBlocksViewMapper
import co.belvirex.app.dashboard.utils.helpers.DashboardCustomBlockCache
import co.belvirex.app.dashboard.utils.helpers.DashboardCustomBlockCacheInterface
import co.belvirex.app.dashboard.utils.listeners.DashboardStateListener
import co.belvirex.app.dashboard.utils.pokos.DashboardBlocksState
import co.belvirex.app.dashboard.utils.sealeds.DashboardAction
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dialogs.gatedlogin.GatedLoginRepository
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.app.utils.repositories.appconfig.toHomeUIState
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.usecases.ShowGatedLoginDialogUseCase
import co.belvirex.app.utils.usecases.cart.ApplyDiscountUseCase
import co.belvirex.app.utils.usecases.cart.RemoveDiscountsUseCase
import co.belvirex.commondomain.customblock.ScrollEvent
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.AddToCartFromCustomBlockUseCaseInterface
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.commondomain.interfaces.RemoveCustomBlockCartItemsUseCaseInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.usergating.GatedLoginData
import co.belvirex.commondomain.repositories.GatedLoginRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonuicompose.state.HomeUIState
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.ugc.UGCProduct
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse

import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.ProductViewSource

import kotlinx.coroutines.launch

/**
 * The default for showGatedLoginDialogUseCase uses the resourceRepository and
 * shopifyStoreRepository parameters declared before it, so repositories passed in by a caller are
 * also the ones that use case gets.
 */
class DashboardTabViewModel(
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val dashboardBlocksViewMapper: DashboardBlocksViewMapper = DashboardBlocksViewMapper(),
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val addToCartFromCustomBlockUseCase: AddToCartFromCustomBlockUseCaseInterface = BelvirexBaseApplication.instance.appComponent.addToCartFromCustomBlockUseCase,
    private val removeCustomBlockCartItemsUseCase: RemoveCustomBlockCartItemsUseCaseInterface = BelvirexBaseApplication.instance.appComponent.removeCustomBlockCartItemsUseCase,
    private val shopifyProductsDataSource: ShopifyProductsDataSource = ShopifyProductsDataSource,
    private val logger: LogHelperInterface = LogHelper,
    private val dashboardCustomBlockCache: DashboardCustomBlockCacheInterface = DashboardCustomBlockCache,
    private val applyDiscountUseCase: ApplyDiscountUseCase = ApplyDiscountUseCase(),
    private val removeDiscountsUseCase: RemoveDiscountsUseCase = RemoveDiscountsUseCase(),
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val appConfigRepository: AppConfigRepositoryInterface = AppConfigRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    val gatedLoginRepository: GatedLoginRepositoryInterface = GatedLoginRepository,
    val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
    val showGatedLoginDialogUseCase: ShowGatedLoginDialogUseCase = ShowGatedLoginDialogUseCase(
        resourceRepository,
        shopifyStoreRepository
    ),
) : BaseViewModel(), DashboardStateListener {

    // A null app config maps to a null HomeUIState rather than being filtered out, so observers
    // must handle null.
    val homeUIStateLiveData: LiveData<HomeUIState?> =
        appConfigRepository.appConfigLiveData.map { it?.toHomeUIState() }

    // This class never sets a value here directly; the mapper writes it through beginSync in init.
    val blocksStateLiveData = MutableLiveData<DashboardBlocksState>()

    // Each of the following events is posted by one listener or public method below, carrying only
    // what the screen needs to navigate or display.
    val showProductLiveEvent = SingleLiveEvent<ProductWithIntentParams>()
    val showCartLiveEvent = SingleLiveEvent<Unit>()
    val showToastLiveEvent = SingleLiveEvent<Pair<String, ToastType>>()
    val showCollectionLiveEvent = SingleLiveEvent<String>()
    val showGatedLoginDialogLiveEvent = SingleLiveEvent<Unit>()
    val scrollLiveEvent = SingleLiveEvent<ScrollEvent>()

    private var multiBlockName: String? = null

    //region ViewModel Overrides
    override fun onCleared() {
        super.onCleared()
        // Stops the mapper's pending async work so it does not keep running or posting state after
        // the view model is gone.
        dashboardBlocksViewMapper.cancelAsyncRequests()
    }
    //endregion

    //region Public Methods
    fun init(multiBlockName: String?) {
        this.multiBlockName = multiBlockName

        // The guard builds blocks only once per view model. A second init call, such as after the
        // screen is recreated, keeps the existing state even if a different name is passed, though
        // the stored name is still replaced.
        if (blocksStateLiveData.value == null) {
            viewModelScope.launch {
                val blocksList = dashboardBlocksViewMapper.map(multiBlockName).toMutableList()
                dashboardBlocksViewMapper.beginSync(blocksList, blocksStateLiveData)
            }
        }
    }

    fun setCustomBlockDeviceHeight(height: Float) = dashboardCustomBlockCache.setDeviceHeight(height)

    //endregion

    //region DashboardStateListener Overrides
    override fun onStateChanged(action: DashboardAction) {
        // The payload is built inside the lambda, so createPayload runs whenever the mapper
        // processes the queue entry, not at the moment of this call.
        dashboardBlocksViewMapper.addToQueue { action.createPayload() }
    }

    override fun openProduct(
        productRawId: String,
        variantRawId: String?,
        source: ProductViewSource
    ) {
        fetchAndShowProduct(productRawId, source, variantRawId)
    }

    override fun addToCart(items: List<CustomBlockCartItem>) {
        // When gating applies, nothing is added now. The items are parked in the gated login
        // repository and the login dialog is requested instead.
        if (shouldLaunchGatedLoginDialog) {
            gatedLoginRepository.setCustomBlockPendingItems(items)
            showGatedLoginDialogLiveEvent.call()
        } else {
            viewModelScope.launch {
                try {
                    showLoading()
                    addToCartFromCustomBlockUseCase(items, CartAddSource.dashboard_custom_block, CartUpdateSource.cart_direct_add)
                    // Reached only if the use case did not throw. With a floating cart enabled the
                    // cart screen is not opened, because the floating cart is shown in place.
                    if (!floatingCartEnabled) {
                        showCartLiveEvent.call()
                    }
                } catch (throwable: Exception) {
                    logger.logError(TAG, ADD_TO_CART_ERROR, throwable)
                } finally {
                    // Runs on success and on failure, so the loading indicator is never left
                    // showing.
                    hideLoading()
                }
            }
        }
    }

    // Unlike addToCart, removal has no gated login check.
    override fun removeFromCart(items: List<CustomBlockCartItem>) {
        viewModelScope.launch {
            try {
                showLoading()
                removeCustomBlockCartItemsUseCase(items, CartUpdateSource.custom_block_remove)
            } catch (e: Exception) {
                logger.logError(TAG, REMOVE_FROM_CART_ERROR, e)
            } finally {
                hideLoading()
            }
        }
    }

    override fun showToast(toast: String, toastType: ToastType) {
        // postValue lets block callbacks call this from any thread; the value is delivered on the
        // main thread.
        showToastLiveEvent.postValue(Pair(toast, toastType))
    }

    override fun openCollection(collectionRawId: String) {
        showCollectionLiveEvent.postValue(collectionRawId)
    }

    // No loading indicator is shown for discounts. A UserException becomes an error toast using
    // its message resolved through resourceRepository, and any other exception is only logged.
    override fun applyDiscount(discount: String) {
        viewModelScope.launch {
            try {
                applyDiscountUseCase(discount)
            } catch (e: UserException) {
                showToast(e.errorMessage(resourceRepository), ToastType.ERROR)
            } catch (e: Exception) {
                logger.logError(TAG, e.message, e)
            }
        }
    }

    override fun removeDiscounts() {
        viewModelScope.launch {
            try {
                // Failures are only logged, so the user gets no feedback if removal fails.
                removeDiscountsUseCase()
            } catch (e: Exception) {
                logger.logError(TAG, e.message, e)
            }
        }
    }
    //endregion

    //region Public Methods
    fun onProductClicked(product: UGCProduct) {
        // A product with a null productId is ignored without any feedback. The view source is
        // always dashboard_four_sixty_block.
        product.productId?.let { productId ->
            fetchAndShowProduct(productId, ProductViewSource.dashboard_four_sixty_block)
        }
    }

    // A null id is dropped silently, matching onProductClicked.
    fun onBlockWithProductClicked(productId: String?, source: ProductViewSource) {
        if (productId == null) return
        fetchAndShowProduct(productId, source)
    }

    //endregion

    //region Private Methods
    private val floatingCartEnabled
        get() = belvirexConfiguration.themeOptions?.floatingCart.orFalse()

    // Read from the repository on every access, so each addToCart call checks the current gating
    // state.
    private val shouldLaunchGatedLoginDialog: Boolean
        get() = gatedLoginRepository.shouldLaunchGatedLoginDialog

    private fun getGatedLoginRequiredDialogData() = GatedLoginData(
        resourceRepository.getString(R.string.cart_login_required_title),
        resourceRepository.getString(R.string.cart_login_required_message),
        resourceRepository.getString(R.string.onboarding_create_account),
        resourceRepository.getString(R.string.common_sign_in),
        null
    )

    // Because this when is an expression with no else branch, it must cover every DashboardAction
    // subtype. Adding a subtype will not compile until a branch is added here.
    private fun DashboardAction.createPayload(): DashboardBlocksPayload = when (this) {
        is DashboardAction.MultiplierChanged -> DashboardBlocksPayload.MultiplierChanged(
            multiplier = this.multiplier,
            blockId = this.blockId
        )
    }

    // The raw id is converted through rawIdHelper before lookup, while variantRawId is passed
    // through unchanged. For example, openProduct with a variant id keeps that id in the payload,
    // but onProductClicked always sends null. On failure no product event is posted and only a log
    // entry is written.
    private fun fetchAndShowProduct(
        productId: String,
        source: ProductViewSource,
        variantRawId: String? = null
    ) {
        viewModelScope.launch {
            try {
                showLoading()
                val convertedProductRawId = rawIdHelper.toProductId(productId)
                val product = shopifyProductsDataSource.findProductById(
                    convertedProductRawId
                )

                val payload = ProductWithIntentParams(
                    product = product,
                    source = source,
                    variantRawId = variantRawId
                )
                showProductLiveEvent.postValue(payload)
            } catch (ex: Exception) {
                logger.logError(TAG, FETCH_AND_SHOW_PRODUCT_ERROR, ex)
            } finally {
                hideLoading()
            }
        }
    }

    //endregion

    override fun scrollToTop(blockPosition: Int) {
        // The block position comes from the calling block. The screen decides how to scroll to
        // that position.
        scrollLiveEvent.postValue(ScrollEvent.ScrollToTop(blockPosition))
    }

    override fun scrollToBottom(blockPosition: Int) {
        // Same as scrollToTop, but the event asks the screen to scroll to the bottom of the given
        // block.
        scrollLiveEvent.postValue(ScrollEvent.ScrollToBottom(blockPosition))
    }

    // These messages label the log entries for the three loading-wrapped operations, so logs show
    // which step failed.
    companion object {
        const val ADD_TO_CART_ERROR = "failed addToCart"
        const val REMOVE_FROM_CART_ERROR = "failed removeFromCart"
        const val FETCH_AND_SHOW_PRODUCT_ERROR = "failed fetchAndShowProduct"
    }
}
