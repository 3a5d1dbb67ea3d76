package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.cart.domain.usecases.OrderProtectionUseCasesInterface
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.models.app.ObjectResult
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.discounts.PendingDiscountsRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.commondomain.enums.payment.PaymentType
import co.belvirex.commondomain.utils.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CartViewModel(
    private val cartRepository: CartRepositoryInterface,
    private val checkoutRepository: CheckoutRepositoryInterface,
    private val resourceRepository: ResourceRepositoryInterface,
    private val analyticsHelper: AnalyticsInterface,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface,
    private val orderProtectionUseCases: OrderProtectionUseCasesInterface,
    private val pendingDiscountsRepository: PendingDiscountsRepositoryInterface
) : ViewModel() {

    private var routeProtectionQuoteLiveDataFailure = SingleLiveEvent<Exception>()
    val loadingLiveData = MutableLiveData<Boolean>()
    private val showShippingOptionsLiveEvent = SingleLiveEvent<Unit>()
    private val showQueueDialogInfoLiveData = SingleLiveEvent<Pair<Boolean, List<String>>>()
    private lateinit var toggleItemLiveData: MutableLiveData<CartViewItem.OrderProtectionToggle>
    private val productsLiveData = MediatorLiveData<List<CartViewItem>>()


    private fun removeRouteProtectionItem() {
        val routeItem = productsLiveData.value?.find { it is CartViewItem.RouteItem } as? CartViewItem.RouteItem
        loadingLiveData.postValue(true)
        viewModelScope.launch(block = CartViewModelRemoveRouteProtectionItemClosure(routeItem, this))
    }

    // Replaces an existing route item, if any, with the newly quoted one
    private suspend fun addRouteItem(response: ObjectResult<CartItem>) {
        if (response is ObjectResult.Failure) {
            routeProtectionQuoteLiveDataFailure.setValue(response.exception)
            return
        } else if (response is ObjectResult.Success) {
            productsLiveData.value?.filterIsInstance(CartViewItem.RouteItem::class.java)?.firstOrNull()
                ?.let { routeItem ->
                    orderProtectionUseCases.deleteFromProducts(routeItem.item)
                }

            orderProtectionUseCases.addRouteAsProduct(response.data)
            toggleItemLiveData.postValue(CartViewItem.OrderProtectionToggle(true, isRoute = true))
        }

    }

    fun disableRouteItem() {
        removeRouteProtectionItem()
        toggleItemLiveData.postValue(CartViewItem.OrderProtectionToggle(false, isRoute = false))
    }


    fun onCheckoutBeingThrottledChanged(isCheckoutBeingThrottled: Boolean) {
        if (showQueueDialogInfoLiveData.value?.first != isCheckoutBeingThrottled) {
            showQueueDialogInfoLiveData.postValue(Pair(isCheckoutBeingThrottled, getCartVariantImages()))
        }
    }

    fun checkout() {
        analyticsHelper.logCheckoutCreated(cartRepository, checkoutRepository)
        if (storeLocatorRepository.isStorePickupEnabled()) {
            showShippingOptionsLiveEvent.call()
        } else {
            performCheckout()
        }
    }

    fun checkoutWithShopPay() {
        analyticsHelper.logCheckoutCreated(cartRepository, checkoutRepository)
        postStartCheckout(PaymentType.SHOP_PAY)
    }

    private var job: Job? = null

    fun applyDiscount(code : String) {
        loadingLiveData.postValue(true)
        job = viewModelScope.launch {
            try {
                checkoutRepository.applyDiscount(
                    listOf(code)
                )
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
        try {
            checkoutRepository.applyDiscount(codes)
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
                checkoutRepository.removeDiscount(codeToRemove)
            } catch (ex: Exception) {
                onError(ex)
            }
            finally {
                loadingLiveData.postValue(false)
            }
        }
    }

    val giftCardErrorLiveData = MutableLiveData<String>()

    // Function to handle the gift card application
    fun applyGiftCard(giftCardNumber : String, giftCardPin : String) {
        loadingLiveData.postValue(true)
        job = viewModelScope.launch {
            try {
                checkoutRepository.applyGiftCard(giftCardNumber,giftCardPin)
            } catch (ex: UserException) {
                giftCardErrorLiveData.postValue(
                    ex.errorMessage(
                        resourceRepository,
                        R.string.common_error_generic_gift_card
                    )
                )
            } catch (ex: Exception) {
                onError(ex)
            }
            finally {
                loadingLiveData.postValue(false)
            }
        }
    }

}
