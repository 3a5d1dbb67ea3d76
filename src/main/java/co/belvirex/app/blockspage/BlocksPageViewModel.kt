/*
 * A view model for a page built from blocks. It loads the page by id, turns its components into
 * view items, and publishes the outcome through a StateFlow. One-shot events carry navigation,
 * toasts, scrolling and login prompts to the screen. Custom block actions such as cart changes,
 * discounts, product and collection opening run in viewModelScope, and each success is logged to
 * analytics. blocksPageCache holds the web view cache and block variables shared across the page,
 * and onDestroy clears it. Cart adds that need a gated login are parked in gatedLoginRepository
 * until onGatedLoginCompleted replays or drops them.
 */
package co.belvirex.app.blockspage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.blockspage.di.BlocksPageCacheInterface
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.dialogs.gatedlogin.GatedLoginRepository
import co.belvirex.app.utils.extensions.combineBlockVariablesIntoNewFlow
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.usecases.ShowGatedLoginDialogUseCase
import co.belvirex.app.utils.usecases.cart.ApplyDiscountUseCase
import co.belvirex.app.utils.usecases.cart.RemoveDiscountsUseCase
import co.belvirex.commondomain.customblock.ScrollEvent
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.AddToCartFromCustomBlockUseCaseInterface
import co.belvirex.commondomain.interfaces.CustomBlockWebViewCacheInterface
import co.belvirex.commondomain.interfaces.GetVersionSupportUseCaseInterface
import co.belvirex.commondomain.interfaces.RemoveCustomBlockCartItemsUseCaseInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.repositories.GatedLoginRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonservicesapi.repositories.PagesRepositoryInterface
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.multiplatform.models.components.Component
import co.belvirex.multiplatform.models.components.ContainerComponents
import co.belvirex.multiplatform.models.pages.PageInfo
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * gatedLoginRepository and this view model are handed together to BlocksPagePendingItemsToCart
 * when a gated login finishes.
 */
class BlocksPageViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsInterface,
    private val pageRepository: PagesRepositoryInterface,
    private val productsDataSource: ProductsDataSourceInterface,
    private val resourceRepository: ResourceRepositoryInterface,
    private val belvirexConfiguration: BelvirexConfigurationInterface,
    private val logger: LogHelperInterface,
    internal val addToCartFromCustomBlockUseCase: AddToCartFromCustomBlockUseCaseInterface,
    private val removeCustomBlockCartItemsUseCase: RemoveCustomBlockCartItemsUseCaseInterface,
    private val applyDiscountUseCase: ApplyDiscountUseCase,
    private val removeDiscountsUseCase: RemoveDiscountsUseCase,
    private val getVersionSupportUseCase: GetVersionSupportUseCaseInterface,
    private val blocksPageCache: BlocksPageCacheInterface,
    private val userRepository: UserRepositoryInterface,
    val showGatedLoginDialogUseCase: ShowGatedLoginDialogUseCase,
    val gatedLoginRepository: GatedLoginRepositoryInterface
) : BaseViewModel() {

    /**
     * The configuration is read again on each access. A missing themeOptions or floatingCart
     * counts as false, so the cart screen opens after an add.
     */
    private val floatingCartEnabled: Boolean
        get() = belvirexConfiguration.themeOptions?.floatingCart.orFalse()

    /**
     * The state starts as Loading, and every loadPage call resets it to Loading before fetching.
     */
    private val _blocksPageUIState = MutableStateFlow<BlocksPageUIState>(BlocksPageUIState.Loading)
    val blocksPageUIState = _blocksPageUIState.asStateFlow()

    /**
     * These one-shot events are posted with postValue or call, so actions running in coroutines
     * can fire them.
     */
    val showProductLiveEvent = SingleLiveEvent<ProductWithIntentParams>()
    val showCartLiveEvent = SingleLiveEvent<Unit>()
    val showToastLiveEvent = SingleLiveEvent<Pair<String, ToastType>>()
    val showCollectionLiveEvent = SingleLiveEvent<String>()
    val showGatedLoginDialogLiveEvent = SingleLiveEvent<Unit>()
    val scrollLiveEvent = SingleLiveEvent<ScrollEvent>()
    /**
     * Plain LiveData keeps the last title, so an observer that attaches later still receives it.
     */
    val blocksPageTitleUIStateLiveData = MutableLiveData<BlocksPageTitleUIState>()
    /**
     * The value is true only when the page requires customer auth and no user is logged in.
     */
    val authRequiredLiveEvent = SingleLiveEvent<Boolean>()

    /**
     * Reads through to blocksPageCache on each access, so this is the same cache that custom block
     * items share.
     */
    val webViewCache: CustomBlockWebViewCacheInterface
        get() = blocksPageCache.webViewCache

    /**
     * Any failure ends in Error, and the message is logged: a null pageId, a page that is not
     * PageInfo.Blocks, or a repository exception.
     */
    fun loadPage(pageId: String?) {
        viewModelScope.launch {
            _blocksPageUIState.update { BlocksPageUIState.Loading }
            try {
                // The as? cast applies to the let result, so a null id and a page of another type
                // both give null here.
                val pageInfo = pageId?.let { id ->
                    pageRepository.getPageInfoById(id)
                } as? PageInfo.Blocks

                if (pageInfo != null) {
                    // The title and auth flag are posted before Success, so the header is set by
                    // the time the content renders.
                    blocksPageTitleUIStateLiveData.postValue(BlocksPageTitleUIState(pageInfo.displayTitle, pageInfo.pageTitle))
                    authRequiredLiveEvent.postValue(pageInfo.isCustomerAuthRequired && !userRepository.isUserLoggedIn())
                    val content = pageInfo.scrollableContent
                    // For example, a page with one supported custom component becomes Success
                    // holding one CustomViewItem.
                    _blocksPageUIState.update { BlocksPageUIState.Success(scrollableContent = mapToViewItems(content)) }
                } else {
                    // Throwing sends a missing page down the same catch as fetch errors, so one
                    // path sets Error and logs.
                    throw AsyncException.NullDataException("Blocks PageInfo is Null")
                }
            } catch (e: Exception) {
                _blocksPageUIState.update { BlocksPageUIState.Error() }
                logger.logError(LogHelper.getTAG(this), e.message)
            }
        }
    }

    /**
     * The host must call this when the page goes away, because the cache outlives individual block
     * items until cleared.
     */
    fun onDestroy() {
        blocksPageCache.clear()
    }

    /**
     * The raw product id is converted before lookup. Analytics is logged only after the product
     * event is posted, so a failed fetch posts nothing and only logs. The finally block hides the
     * loading indicator on both paths.
     */
    fun openProduct(productId: String, variantRawId: String?, blockId: String, blockSource: String, blockIndex: Int) {
        viewModelScope.launch {
            try {
                showLoading()
                val product = productsDataSource.findProductById(RawIdHelper.toProductId(productId))
                showProductLiveEvent.postValue(ProductWithIntentParams(
                    product = product,
                    productViewSource = ProductViewSource.blocks_page,
                    variantRawId = variantRawId
                ))
                logCustomBlockInteraction(blockId, blockSource, blockIndex, CustomBlockInteractionType.product_viewed)
            } catch (e: Exception) {
                logger.logError(LogHelper.getTAG(this), FETCH_AND_SHOW_PRODUCT_ERROR, e)
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * Pending items are replayed only after a completed login. Otherwise they are cleared so a
     * later login cannot add them by surprise.
     */
    fun onGatedLoginCompleted() {
        val gatedLoginRepository = this.gatedLoginRepository
        if (gatedLoginRepository.gatedLoginComplete) {
            // BlocksPagePendingItemsToCart is passed as the coroutine body itself and receives the
            // repository and this view model.
            viewModelScope.launch(block = BlocksPagePendingItemsToCart(gatedLoginRepository, this))
        } else {
            gatedLoginRepository.clearPendingItems()
        }
    }

    /**
     * While the static gated-login flag is set, the items are stored on the injected repository
     * and the dialog event fires. No cart call or analytics happens until onGatedLoginCompleted
     * replays them.
     */
    fun addToCartFromCustomBlock(items: List<CustomBlockCartItem>, blockId: String, blockSource: String, blockIndex: Int) {
        if (GatedLoginRepository.shouldLaunchGatedLoginDialog) {
            gatedLoginRepository.setCustomBlockPendingItems(items)
            showGatedLoginDialogLiveEvent.call()
        } else {
            viewModelScope.launch {
                try {
                    showLoading()
                    addToCartFromCustomBlockUseCase(items, CartAddSource.blocks_page, CartUpdateSource.blocks_page)
                    logCustomBlockInteraction(blockId, blockSource, blockIndex, CustomBlockInteractionType.add_to_cart)
                    // With the floating cart enabled the user stays on the page. Otherwise the
                    // cart screen is opened after a successful add.
                    if (!floatingCartEnabled) showCartLiveEvent.call()
                } catch (e: Exception) {
                    logger.logError(LogHelper.getTAG(this), ADD_TO_CART_ERROR, e)
                } finally {
                    hideLoading()
                }
            }
        }
    }

    /**
     * No gated login check is made here. Loading, analytics and error logging follow the same
     * pattern as adding.
     */
    fun removeFromCartFromCustomBlock(items: List<CustomBlockCartItem>, blockId: String, blockSource: String, blockIndex: Int) {
        viewModelScope.launch {
            try {
                showLoading()
                removeCustomBlockCartItemsUseCase(items, CartUpdateSource.blocks_page)
                logCustomBlockInteraction(blockId, blockSource, blockIndex, CustomBlockInteractionType.remove_from_cart)
            } catch (e: Exception) {
                logger.logError(LogHelper.getTAG(this), REMOVE_FROM_CART_ERROR, e)
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * Discount errors also use this path to reach the user.
     */
    fun showToast(toast: String, toastType: ToastType) {
        showToastLiveEvent.postValue(toast to toastType)
    }

    /**
     * No fetch is done: the raw collection id is posted as is, and the interaction is logged at
     * once.
     */
    fun openCollection(collectionRawId: String, blockId: String, blockSource: String, blockIndex: Int) {
        showCollectionLiveEvent.postValue(collectionRawId)
        logCustomBlockInteraction(blockId, blockSource, blockIndex, CustomBlockInteractionType.collection_viewed)
    }

    /**
     * A UserException is turned into a user-facing message through resourceRepository and shown as
     * an error toast. Other exceptions are only logged. Analytics runs only when the discount
     * applied, and no loading indicator is shown.
     */
    fun applyDiscountOnCustomBlockAction(discount: String, blockId: String, blockSource: String, blockIndex: Int) {
        viewModelScope.launch {
            try {
                applyDiscountUseCase(discount)
                logCustomBlockInteraction(blockId, blockSource, blockIndex, CustomBlockInteractionType.discount_applied)
            } catch (e: UserException) {
                showToast(e.errorMessage(resourceRepository), ToastType.ERROR)
            } catch (e: Exception) {
                logger.logError(LogHelper.getTAG(this), e.message, e)
            }
        }
    }

    /**
     * Failures are only logged, with no toast. The interaction is recorded only after the use case
     * returns.
     */
    fun removeDiscountsOnCustomBlockAction(blockId: String, blockSource: String, blockIndex: Int) {
        viewModelScope.launch {
            try {
                removeDiscountsUseCase()
                logCustomBlockInteraction(blockId, blockSource, blockIndex, CustomBlockInteractionType.discounts_removed)
            } catch (e: Exception) {
                logger.logError(LogHelper.getTAG(this), e.message, e)
            }
        }
    }

    /**
     * The block index is passed through unchanged so the screen can scroll relative to that block.
     */
    fun customBlockScrollToTop(index: Int) {
        scrollLiveEvent.postValue(ScrollEvent.ScrollToTop(index))
    }

    fun customBlockScrollToBottom(index: Int) {
        scrollLiveEvent.postValue(ScrollEvent.ScrollToBottom(index))
    }

    /**
     * An empty list gives a single EmptyItem. Custom blocks that yield null are dropped by
     * mapNotNull. Any other component becomes UnknownItem. For example, a custom block that fails
     * the version check, followed by an unknown component, gives just [UnknownItem]. If every
     * component is dropped, the result is an empty list, not EmptyItem.
     */
    private fun mapToViewItems(components: List<Component>): ImmutableList<BlocksPageViewItem> {
        if (components.isEmpty()) return persistentListOf(BlocksPageViewItem.EmptyItem)
        return components.mapNotNull { component ->
            when (component) {
                is ContainerComponents.CustomComponent -> getCustomBlock(component.data)
                else -> BlocksPageViewItem.UnknownItem
            }
        }.toImmutableList()
    }

    // Custom blocks are only shown when their version is supported
    private fun getCustomBlock(customComponentData: ContainerComponents.CustomComponent.CustomComponentData?): BlocksPageViewItem? {
        // A component without data is dropped rather than shown as unknown.
        if (customComponentData == null) return null
        // A missing version is passed as an empty string to the version check against "1.7.0".
        // Missing id, customBlockId and source become empty strings. The variables flow combines
        // the shared cache variables with this block's integrations and config, and it lives in
        // viewModelScope.
        return if (getVersionSupportUseCase(
                customComponentData.version.orEmpty(),
                "1.7.0"
            )
        ) BlocksPageViewItem.CustomViewItem(
            blockId = customComponentData.id ?: "",
            customBlockId = customComponentData.customBlockId ?: "",
            url = customComponentData.source ?: "",
            multiplier = customComponentData.multiplier,
            variables = combineBlockVariablesIntoNewFlow(
                blocksPageCache.variables,
                availableIntegrations = customComponentData.availableIntegrations.orEmpty(),
                blockConfig = customComponentData.blockConfig,
                viewModelScope
            )
        ) else null
    }

    /**
     * Every interaction on this screen is reported with the blocks_page location.
     */
    private fun logCustomBlockInteraction(blockId: String, blockSource: String, blockIndex: Int, customBlockInteractionType: CustomBlockInteractionType) {
        analyticsHelper.logCustomBlockInteracted(
            blockId,
            blockSource,
            blockIndex,
            customBlockInteractionType,
            CustomBlockLocation.blocks_page
        )
    }

    /**
     * These messages are passed to the logger alongside the caught exception.
     */
    companion object {
        const val ADD_TO_CART_ERROR = "failed addToCart"
        const val FETCH_AND_SHOW_PRODUCT_ERROR = "failed fetchAndShowProduct"
        const val REMOVE_FROM_CART_ERROR = "failed removeFromCart"
    }
}
