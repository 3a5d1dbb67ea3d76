package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.cart.modules.cartcustomblocks.CartCustomBlocksCacheInterface
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.giftengine.GiftEngineRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.global.BelvirexConfigurationInterface
import co.belvirex.commondomain.interfaces.AddToCartFromCustomBlockUseCaseInterface
import co.belvirex.commondomain.interfaces.RemoveCustomBlockCartItemsUseCaseInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.pokos.CartCustomProductsList
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.orTrue
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation
import com.belvirex.tracker.events.StaticPosition
import kotlinx.coroutines.launch

class CartViewModel(
    private var logger: LogHelperInterface,
    private val checkoutRepository: CheckoutRepositoryInterface,
    private val belvirexConfiguration: BelvirexConfigurationInterface,
    private val resourceRepository: ResourceRepositoryInterface,
    private val analyticsHelper: AnalyticsInterface,
    private val wishlistRepository: WishlistRepositoryInterface,
    private val userRepository: UserRepositoryInterface,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface,
    private val giftEngineRepository: GiftEngineRepository,
    private val cartCustomBlocksCache: CartCustomBlocksCacheInterface,
    private val addToCartFromCustomBlockUseCase: AddToCartFromCustomBlockUseCaseInterface,
    private val removeCustomBlockCartItemsUseCase: RemoveCustomBlockCartItemsUseCaseInterface
): ViewModel() {

    // Live Data Vars
    val loadingLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    val showCartCustomTrailingProductItemLiveData by lazy {
        SingleLiveEvent<CartViewItem.CustomViewItem>()
    }

    private fun showTrailingProductListItem(cartCustomProductsList: CartCustomProductsList) {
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

    private val showGiftWithPurchaseBannerLiveData = SingleLiveEvent<String>()

    private fun setupGiftEngine(){
        giftEngineRepository.getCartBannerImageUrl()?.let {
            showGiftWithPurchaseBannerLiveData.postValue(it)
        }
    }

    private val showAddItemsFromFavLiveEvent = SingleLiveEvent<Boolean>()
    private val favItemsQuantityLiveEvent = SingleLiveEvent<Int>()

    // General
    private fun setupAddItemsFromFavorites() {
        val isAddFavoritedFromCartEnabled = belvirexConfiguration.themeOptions?.isAddFavoritedFromCartEnabled.orTrue()
        val isWishlistEnabled = wishlistRepository.isWishlistEnabled()
        val isUserLoggedIn = userRepository.isUserLoggedIn()

        if (isAddFavoritedFromCartEnabled && isWishlistEnabled && isUserLoggedIn) {
            getFavoritesInfo()
        }
    }

    fun getFavoritesInfo() {
        val itemsInWishList = wishlistRepository.getAllFavoriteVariantIds()
        showAddItemsFromFavLiveEvent.value = itemsInWishList.isNotEmpty()
        favItemsQuantityLiveEvent.value = itemsInWishList.count()
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Swipe Methods
    val showSwipeButtonLiveEvent = SingleLiveEvent<Boolean>()

    private fun setupSwipeButtons() {
        val isFavoriteSwipeInCartEnable = belvirexConfiguration.themeOptions?.isFavoriteSwipeInCartEnable.orTrue()
        val isWishlistEnabled = wishlistRepository.isWishlistEnabled()
        val isUserLoggedIn = userRepository.isUserLoggedIn()
        showSwipeButtonLiveEvent.postValue(isFavoriteSwipeInCartEnable && isWishlistEnabled && isUserLoggedIn)
    }

    /////////////////////////////////////////////////////////////////////////////////////
    private fun getOrderProtectionToggle(): CartViewItem.OrderProtectionToggle? {
        return this.toggleItemLiveData.value
    }

    ////////////////////////////////////////////////////
    // checkout stuff
    private suspend fun clearPreviousStoreSelection() {
        if (storeLocatorRepository.hasSelectedStore) {
            storeLocatorRepository.updateSelectedStore(null)
            if (checkoutRepository.checkout?.shippingAddress != null) {
                checkoutRepository.clear()
            }
        }
    }

    ///////////////////////////////////
    // Cart Custom Blocks
    fun getCartCustomBlocksWebviewCache() = cartCustomBlocksCache.webViewCache as CustomBlockWebViewCache

    ///////////////////////////////////
    // Cart Custom Blocks Actions
    fun addToCartFromCustomBlock(items: List<CustomBlockCartItem>, blockId: String, staticPosition: StaticPosition) {
        viewModelScope.launch {
            try {
                loadingLiveData.postValue(true)
                addToCartFromCustomBlockUseCase(items, CartAddSource.cart_custom_block)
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
                logger.logError(LogHelper.getTAG(this@CartViewModel), "failed addToCart", exception)
            } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    fun removeFromCartFromCustomBlock(items: List<CustomBlockCartItem>, blockId: String, staticPosition: StaticPosition) {
        viewModelScope.launch {
            try {
                loadingLiveData.postValue(true)
                removeCustomBlockCartItemsUseCase(items, CartUpdateSource.custom_block_remove)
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
            logger.logError(LogHelper.getTAG(this@CartViewModel), "failed removeFromCart", exception)
        } finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    private var toggleItemLiveData = MutableLiveData<CartViewItem.OrderProtectionToggle>()

}
