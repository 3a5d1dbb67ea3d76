/*
 * Backs a hybrid page screen: it loads the page's info, binds a cached web view for the page
 * block, and turns that block's callbacks into use-case calls and one-shot events the screen
 * observes. Most actions run in viewModelScope, toggle the loading state around the work, log
 * failures instead of rethrowing, and record an analytics interaction only after the work
 * succeeds. bindHybridPageBlock stores the block that the cart note and attribute logs later read,
 * so those logs do nothing until it has run. Adding to the cart can be deferred: items wait in the
 * gated login repository until onGatedLoginCompleted adds them or drops them.
 */
package co.belvirex.hybridpages.ui

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dialogs.gatedlogin.GatedLoginRepository
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.usecases.ShowGatedLoginDialogUseCase
import co.belvirex.app.utils.usecases.cart.ApplyDiscountUseCase
import co.belvirex.app.utils.usecases.cart.RemoveDiscountsUseCase
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.AddToCartFromCustomBlockUseCaseInterface
import co.belvirex.commondomain.interfaces.RemoveCustomBlockCartItemsUseCaseInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.customblock.CustomBlockListeners
import co.belvirex.commondomain.repositories.GatedLoginRepositoryInterface
import co.belvirex.commondomain.usecases.UrlFieldSubstitutionUseCase
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonservicesapi.repositories.PagesRepositoryInterface
import co.belvirex.commonui.pokos.HybridPageBlock
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.hybridpages.di.HybridPageCacheInterface
import co.belvirex.multiplatform.models.pages.PageInfo
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation
import com.belvirex.tracker.events.ProductViewSource
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * shopifyStoreRepository is a plain constructor parameter, not a property; it is used only to
 * build showGatedLoginDialogUseCase.
 */
class HybridPageViewModel @Inject constructor(
    private val pageRepository: PagesRepositoryInterface,
    private val resourceRepository: ResourceRepositoryInterface,
    private val analyticsHelper: AnalyticsInterface,
    private val hybridPageBlocksCache: HybridPageCacheInterface,
    private val productsDataSource: ProductsDataSourceInterface,
    private val logger: LogHelperInterface,
    private val belvirexConfiguration: BelvirexConfigurationInterface,
    internal val addToCartFromCustomBlockUseCase: AddToCartFromCustomBlockUseCaseInterface,
    private val removeCustomBlockCartItemsUseCase: RemoveCustomBlockCartItemsUseCaseInterface,
    private val applyDiscountUseCase: ApplyDiscountUseCase,
    private val removeDiscountsUseCase: RemoveDiscountsUseCase,
    private val userRepository: UserRepositoryInterface,
    private val urlFieldSubstitutionUseCase: UrlFieldSubstitutionUseCase,
    shopifyStoreRepository: ShopifyStoreRepositoryInterface
) : BaseViewModel() {

    /**
     * Messages passed to logger.logError by the catch blocks in openProduct, addToCart and
     * removeFromCartFromCustomBlock.
     */
    companion object {
        const val FETCH_AND_SHOW_PRODUCT_ERROR = "failed fetchAndShowProduct"
        const val ADD_TO_CART_ERROR = "failed addToCart"
        const val REMOVE_FROM_CART_ERROR = "failed removeFromCart"
    }

    /**
     * Null until bindHybridPageBlock runs, and replaced on each later bind; the two cart log
     * methods read it to fill in the block id and source URL.
     */
    private var hybridPageBlock: HybridPageBlock? = null

    /**
     * Refers to the GatedLoginRepository object itself, so its pending items and completion flag
     * are the same ones addToCart reads directly through GatedLoginRepository.
     */
    val gatedLoginRepository: GatedLoginRepositoryInterface = GatedLoginRepository

    /**
     * Receives a value only when the repository returns a Hybrid page, and that value already has
     * the substituted URL and adjusted auth flag from loadPage.
     */
    val hybridPageInfoLiveData: MutableLiveData<PageInfo> = MutableLiveData()

    val showProductLiveEvent: SingleLiveEvent<ProductWithIntentParams> = SingleLiveEvent()

    val showCartLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    val showToastLiveEvent: SingleLiveEvent<Pair<String, ToastType>> = SingleLiveEvent()

    val showCollectionLiveEvent: SingleLiveEvent<String> = SingleLiveEvent()

    val showGatedLoginDialogLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Built once per view model from the injected resource and store repositories.
     */
    val showGatedLoginDialogUseCase = ShowGatedLoginDialogUseCase(resourceRepository, shopifyStoreRepository)

    /**
     * Read from the configuration on every access rather than cached, so a change to the theme
     * options applies on the next addToCart.
     */
    private val floatingCartEnabled: Boolean
        get() = belvirexConfiguration.themeOptions?.floatingCart.orFalse()

    override fun onCleared() {
        // Clear the cached web views when leaving the page.
        hybridPageBlocksCache.clear()
        super.onCleared()
    }

    /**
     * The web view is bound with the cache's shared variables and the caller's listeners, and a
     * view event is logged with a null index on each call, so binding twice logs twice.
     */
    fun bindHybridPageBlock(
        hybridPageBlock: HybridPageBlock,
        viewGroup: ViewGroup,
        customBlockListeners: CustomBlockListeners
    ) {
        this.hybridPageBlock = hybridPageBlock

        hybridPageBlocksCache.webViewCache.bind(
            viewGroup,
            hybridPageBlock.pageId,
            hybridPageBlock.sourceUrl,
            hybridPageBlocksCache.variables,
            customBlockListeners,
            true,
            true
        )

        // log custom block viewed
        analyticsHelper.logCustomBlockViewed(
            customBlockId = hybridPageBlock.pageId,
            customBlockSourceUrl = hybridPageBlock.sourceUrl,
            customBlockIndex = null,
            customBlockLocation = CustomBlockLocation.hybrid_page
        )
    }

    /**
     * Only forwards the height to the cache that holds the web views.
     */
    fun setCustomBlockDeviceHeight(height: Float) {
        hybridPageBlocksCache.setDeviceHeight(height)
    }

    /**
     * A null result or a non-Hybrid page leaves hybridPageInfoLiveData unchanged. The auth flag
     * stays true only when the page requires auth and the user is logged out: required and logged
     * in gives false, required and logged out gives true, not required gives false. The value is
     * set directly, which works because viewModelScope runs on the main thread.
     */
    fun loadPage(pageId: String) {
        viewModelScope.launch {
            pageRepository.getPageInfoById(pageId)?.let {
                (it as? PageInfo.Hybrid)?.let { hybridPageInfo ->
                    hybridPageInfoLiveData.value = hybridPageInfo.copy(
                        contentUrl = urlFieldSubstitutionUseCase(url = hybridPageInfo.contentUrl),
                        isCustomerAuthRequired = hybridPageInfo.isCustomerAuthRequired && !userRepository.isUserLoggedIn()
                    )
                }
            }
        }
    }


    /**
     * Both the product event and the product_viewed log happen only after the lookup succeeds; any
     * exception is logged, and the finally block always hides the loading state.
     */
    fun openProduct(
        productId: String,
        source: ProductViewSource,
        variantRawId: String? = null,
        blockId: String,
        blockSource: String? = null,
        blockIndex: Int? = null
    ) {
        viewModelScope.launch {
            try {
                showLoading()
                // The incoming id is converted with RawIdHelper before the lookup; if the lookup
                // throws, no event is posted and nothing is logged.
                val product = productsDataSource.findProductById(RawIdHelper.toProductId(productId))
                showProductLiveEvent.postValue(
                    ProductWithIntentParams(
                        product = product,
                        productViewSource = source,
                        variantRawId = variantRawId
                    )
                )
                logCustomBlockInteraction(
                    blockId = blockId,
                    blockSource = blockSource,
                    blockIndex = blockIndex,
                    customBlockInteractionType = CustomBlockInteractionType.product_viewed
                )
            } catch (exception: Exception) {
                logger.logError(LogHelper.getTAG(this), FETCH_AND_SHOW_PRODUCT_ERROR, exception)
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * When login completed, the stored items are added by a coroutine whose body is
     * HybridPagePendingItemsToCart, given the repository and this view model; otherwise the stored
     * items are discarded so they cannot be added later.
     */
    fun onGatedLoginCompleted() {
        if (gatedLoginRepository.gatedLoginComplete) {
            viewModelScope.launch(
                block = HybridPagePendingItemsToCart(gatedLoginRepository, this)
            )
        } else {
            gatedLoginRepository.clearPendingItems()
        }
    }

    /**
     * Either defers the items behind the gated login dialog or adds them now; only the immediate
     * path logs add_to_cart, shows loading, or can open the cart.
     */
    fun addToCart(
        items: List<CustomBlockCartItem>,
        blockId: String,
        blockSource: String? = null,
        blockIndex: Int? = null
    ) {
        // check if gated login complete, launch gated login if required
        if (GatedLoginRepository.shouldLaunchGatedLoginDialog) {
            // The items are stored so that onGatedLoginCompleted can add them after the dialog
            // closes; nothing is added or logged on this path.
            gatedLoginRepository.setCustomBlockPendingItems(items)
            showGatedLoginDialogLiveEvent.call()
        } else {
            viewModelScope.launch {
                try {
                    showLoading()
                    addToCartFromCustomBlockUseCase.invoke(
                        items = items,
                        addSource = CartAddSource.hybrid_page,
                        updateSource = CartUpdateSource.hybrid_page
                    )
                    logCustomBlockInteraction(
                        blockId = blockId,
                        blockSource = blockSource,
                        blockIndex = blockIndex,
                        customBlockInteractionType = CustomBlockInteractionType.add_to_cart
                    )
                    // With the floating cart on, the user stays on the page; otherwise the screen
                    // is told to open the cart after a successful add.
                    if (!floatingCartEnabled) {
                        showCartLiveEvent.call()
                    }
                } catch (exception: Exception) {
                    logger.logError(LogHelper.getTAG(this), ADD_TO_CART_ERROR, exception)
                } finally {
                    hideLoading()
                }
            }
        }
    }

    /**
     * Unlike addToCart, this never checks gated login and never opens the cart.
     */
    fun removeFromCartFromCustomBlock(
        items: List<CustomBlockCartItem>,
        blockId: String,
        blockSource: String? = null,
        blockIndex: Int? = null
    ) {
        viewModelScope.launch {
            try {
                showLoading()
                removeCustomBlockCartItemsUseCase.invoke(
                    items = items,
                    updateSource = CartUpdateSource.hybrid_page
                )
                logCustomBlockInteraction(
                    blockId = blockId,
                    blockSource = blockSource,
                    blockIndex = blockIndex,
                    customBlockInteractionType = CustomBlockInteractionType.remove_from_cart
                )
            } catch (exception: Exception) {
                logger.logError(LogHelper.getTAG(this), REMOVE_FROM_CART_ERROR, exception)
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * postValue lets web view callbacks on any thread raise the toast; applyDiscount also uses
     * this for its error messages.
     */
    fun showToast(toast: String, toastType: ToastType) {
        showToastLiveEvent.postValue(Pair(toast, toastType))
    }

    fun openCollection(collectionRawId: String) {
        showCollectionLiveEvent.postValue(collectionRawId)
    }

    /**
     * No loading state is shown here. The UserException catch must come before the general one, or
     * its readable message would never reach the toast; any other failure is only logged.
     */
    fun applyDiscount(discount: String, blockId: String, blockSource: String? = null, blockIndex: Int? = null) {
        viewModelScope.launch {
            try {
                applyDiscountUseCase.invoke(discount)
                logCustomBlockInteraction(
                    blockId = blockId,
                    blockSource = blockSource,
                    blockIndex = blockIndex,
                    customBlockInteractionType = CustomBlockInteractionType.discount_applied
                )
            } catch (userException: UserException) {
                // The message text is resolved through the resource repository before it is shown.
                showToast(userException.errorMessage(resourceRepository), ToastType.ERROR)
            } catch (commonException: Exception) {
                // The exception's message can be null and is passed to the logger as it is.
                logger.logError(LogHelper.getTAG(this), commonException.message, commonException)
            }
        }
    }

    /**
     * Unlike applyDiscount, this shows no toast on failure; every exception is only logged.
     */
    fun removeDiscounts(blockId: String, blockSource: String? = null, blockIndex: Int? = null) {
        viewModelScope.launch {
            try {
                removeDiscountsUseCase.invoke()
                logCustomBlockInteraction(
                    blockId = blockId,
                    blockSource = blockSource,
                    blockIndex = blockIndex,
                    customBlockInteractionType = CustomBlockInteractionType.discounts_removed
                )
            } catch (exception: Exception) {
                logger.logError(LogHelper.getTAG(this), exception.message, exception)
            }
        }
    }

    /**
     * Logs with the bound block's page id and source URL instead of caller-supplied values, with a
     * null index.
     */
    fun logUpdateCartNote() {
        hybridPageBlock?.let {
            analyticsHelper.logCustomBlockInteracted(
                customBlockId = it.pageId,
                customBlockSourceUrl = it.sourceUrl,
                customBlockIndex = null,
                customBlockInteractionType = CustomBlockInteractionType.update_cart_note,
                customBlockLocation = CustomBlockLocation.hybrid_page
            )
        }
    }

    /**
     * Same as logUpdateCartNote, but logs update_cart_attributes.
     */
    fun logUpdateCartAttributes() {
        hybridPageBlock?.let {
            analyticsHelper.logCustomBlockInteracted(
                customBlockId = it.pageId,
                customBlockSourceUrl = it.sourceUrl,
                customBlockIndex = null,
                customBlockInteractionType = CustomBlockInteractionType.update_cart_attributes,
                customBlockLocation = CustomBlockLocation.hybrid_page
            )
        }
    }

    /**
     * Shared by the action methods so every interaction is logged with the hybrid_page location;
     * source and index default to null.
     */
    private fun logCustomBlockInteraction(
        blockId: String,
        blockSource: String? = null,
        blockIndex: Int? = null,
        customBlockInteractionType: CustomBlockInteractionType
    ) {
        analyticsHelper.logCustomBlockInteracted(
            customBlockId = blockId,
            customBlockSourceUrl = blockSource,
            customBlockIndex = blockIndex,
            customBlockInteractionType = customBlockInteractionType,
            customBlockLocation = CustomBlockLocation.hybrid_page
        )
    }
}
