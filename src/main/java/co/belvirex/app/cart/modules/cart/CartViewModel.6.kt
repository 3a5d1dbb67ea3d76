package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.discounts.PendingDiscountsRepositoryInterface
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogHelperInterface
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType
import com.belvirex.tracker.events.WishlistUpdateSource
import kotlinx.coroutines.launch
import java.math.BigDecimal
import javax.inject.Inject

class CartViewModel @Inject constructor(
    private val logger: LogHelperInterface,
    private val cartRepository: CartRepositoryInterface,
    private val checkoutRepository: CheckoutRepositoryInterface,
    private val resourceRepository: ResourceRepositoryInterface,
    private val wishlistRepository: WishlistRepositoryInterface,
    private val rawIdHelper: RawIdHelperInterface,
    private val pendingDiscountsRepository: PendingDiscountsRepositoryInterface,
    private val multiCurrencyRepository: MultiCurrencyRepositoryInterface
) : ViewModel() {

    private val discountErrorLiveData = MutableLiveData<String>()

    val loadingLiveData = MutableLiveData<Boolean>()

    private val showDiscountCodeDialogLiveEvent = SingleLiveEvent<List<String>>()

    private val showWishlistRemoveSelectorDialogLiveData =
        SingleLiveEvent<RemoveFromWishlistParameter>()

    private fun removeFromWishlist(cartItem: CartItem, cartItemIndex: Int) {
        val variantId = rawIdHelper.rawId(cartItem.variant)
        val wishlists = wishlistRepository.getWishlistsForProduct(
            shopifyVariantId = variantId
        )

        // A single wishlist is removed from directly; otherwise the user picks the list
        if (wishlists.size == 1) {
            cartItem.favorited = false

            viewModelScope.launch {
                try {
                    wishlistRepository.removeVariantFromWishlist(
                        listId = wishlists.first().listId,
                        shopifyVariantId = variantId,
                        shopifyProduct = cartItem.product,
                        wishlistUpdateSource = WishlistUpdateSource.cart,
                        cartToken = checkoutRepository.getCheckout()?.cartRawId
                    )

                    refreshProductAtIndexLiveEvent.value = cartItemIndex
                } catch (ex: Exception) {
                    // Restore the favorited state from the repository after a failed removal
                    cartItem.favorited = wishlistRepository.isProductInAnyList(
                        shopifyVariantId = variantId
                    )
                    refreshProductAtIndexLiveEvent.value = cartItemIndex
                }
            }
        } else {
            showWishlistRemoveSelectorDialogLiveData.postValue(
                RemoveFromWishlistParameter(
                    product = cartItem.product,
                    variantId = variantId,
                    wishlistUpdateSource = WishlistUpdateSource.cart,
                    cartToken = checkoutRepository.getCheckout()?.cartRawId
                )
            )
        }
    }

    fun onDiscountCodeClicked() {
        showDiscountCodeDialogLiveEvent.value =
            checkoutRepository.getCheckout()?.applicableDiscountCodes
                ?: listOf()
    }

    fun updateCheckout() {
        loadingLiveData.postValue(true)

        viewModelScope.launch {
            val pendingDiscountCodes =
                pendingDiscountsRepository.get()
            if (pendingDiscountCodes.isNotEmpty()) {
                applyPendingDiscounts(pendingDiscountCodes.toList())

                loadingLiveData.postValue(false)
                return@launch
            }

            if (checkoutRepository.getCheckoutLoadingLiveData().value == CheckoutLoadingState.Loading) {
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

    fun updateFavorites() {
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

            cartRepository.getProductsLiveData().value?.forEach {
                it.favorited = wishlistRepository.isProductInAnyList(
                    shopifyVariantId = rawIdHelper.rawId(it.variant)
                )
            }

            setupSwipeButtons()
            loadingLiveData.postValue(false)
        }
    }

    fun increaseItemCount(cartItem: CartItem) {
        loadingLiveData.postValue(true)

        viewModelScope.launch {
            val analyticParams = CartAnalyticsParams(
                source = CartAddSource.cart_increase_quantity,
                addType = CartAddType.cart_add,
                cartUpdateSource = CartUpdateSource.cart_increase_quantity,
                updateType = CartUpdateType.quantity_added,
                cartIndex = checkoutRepository.getCheckout()?.cartRawId
            )
            cartRepository.addItemCount(cartItem, analyticParams, this@CartViewModel.getDiscountExceptionHandler())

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
                updateType = CartUpdateType.quantity_removed,
                cartIndex = checkoutRepository.getCheckout()?.cartRawId
            )
            cartRepository.decreaseItemCount(cartItem, this@CartViewModel.getDiscountExceptionHandler(), analyticParams)

            val shouldRequestProtectionQuote = getOrderProtectionToggle()?.isChecked == true
            getRouteProtectionQuote(shouldRequestProtectionQuote)

            loadingLiveData.postValue(false)
        }
    }

    fun getSubtotalAsCurrency(value: BigDecimal): String {
        val currency = cartRepository.currency()
            ?: multiCurrencyRepository.getCurrentSelectedCurrency()

        return multiCurrencyRepository.formatCurrency(
            amount = value,
            currency = currency
        )
    }

    internal fun handleDiscountUserException(exception: UserException) {
        discountErrorLiveData.postValue(exception.errorMessage(resourceRepository))
    }

    private fun hasReductionCodeMessage(exception: Exception): Boolean =
        exception.message?.contains("Reduction code", ignoreCase = true) == true

    private fun getGiftCardMessage(): LiveData<String?> =
        checkoutRepository.getGiftCardMessageLiveData().map { giftCardMessage ->
            giftCardMessage?.toString()
        }
}
