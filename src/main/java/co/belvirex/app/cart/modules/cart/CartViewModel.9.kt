package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.cart.modules.cartcustomblocks.CartCustomBlocksCacheInterface
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.usecases.cart.RemoveDiscountsUseCase
import co.belvirex.commondomain.customblock.ScrollEvent
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.pokos.CartCustomBlock
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogHelperInterface
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.StaticPosition
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CartViewModel(
    private val removeDiscountsUseCase: RemoveDiscountsUseCase,
    private val logger: LogHelperInterface,
    private val resourceRepository: ResourceRepositoryInterface,
    private val analyticsHelper: AnalyticsInterface,
    private val shopifyProductsDataSource: ShopifyProductsDataSource,
    private val rawIdHelper: RawIdHelperInterface,
    private val cartCustomBlocksCache: CartCustomBlocksCacheInterface,
) : ViewModel() {

    companion object;

    private val loadingLiveData = MutableLiveData<Boolean>()

    private var job: Job? = null

    private val showToastLiveEvent = SingleLiveEvent<Pair<String, ToastType>>()

    private val showCartCustomHeaderLiveData = SingleLiveEvent<CartCustomBlock?>()

    private val scrollLiveEvent = SingleLiveEvent<ScrollEvent>()

    private fun getDiscountExceptionHandler(): CoroutineExceptionHandler =
        CartViewModelGetDiscountExceptionHandlerInlinedCoroutineExceptionHandlerClosure(CoroutineExceptionHandler.Key, this)

    fun customBlockScrollToTop(blockPosition: Int) {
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
        blockId: String,
        customBlockInteractionType: CustomBlockInteractionType,
        customBlockLocation: CustomBlockLocation,
        staticPosition: StaticPosition,
        blockIndex: Int = 0
    ) {
        val customBlock = showCartCustomHeaderLiveData.value

        if (customBlock?.customBlockId != blockId) return

        analyticsHelper.logCustomBlockInteracted(
            customBlockId = blockId,
            customBlockName = customBlock.sourceUrl.orEmpty(),
            indexInLocation = blockIndex,
            type = customBlockInteractionType,
            location = customBlockLocation,
            position = staticPosition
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
                getLoadingLiveData().postValue(true)
                val product = shopifyProductsDataSource.findProductById(rawIdHelper.toProductId(productRawId))
                getShowCustomBlockProductLiveEvent().postValue(
                    ProductWithIntentParams(
                        product = product,
                        source = source,
                        variantId = variantRawId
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
                logger.logError(LogHelper.getTAG(this@CartViewModel), "failed fetchAndShowProduct", ex)
            } finally {
                getLoadingLiveData().postValue(false)
            }
        }
    }

    fun setCustomBlockDeviceHeight(height: Float) {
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
                getLoadingLiveData().postValue(false)
            }
        }
    }

}
