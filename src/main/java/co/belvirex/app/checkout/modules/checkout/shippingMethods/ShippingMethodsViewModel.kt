/*
 * Supplies the checkout's shipping-method list and records the user's choice. getShippingMethods
 * loads estimated delivery dates when order tracking is enabled and a shipping address exists;
 * otherwise it maps the cached shipping rates, and that is also the fallback when loading the
 * estimates fails. onShippingMethodSelected updates the selection flags locally before asking the
 * repository to update the rate. Each path shown here hides the loading indicator it started.
 */
package co.belvirex.app.checkout.modules.checkout.shippingMethods

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.models.checkout.ShippingMethod
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.orderTracking.OrderTrackingRepository
import co.belvirex.app.utils.repositories.orderTracking.OrderTrackingRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.utilities.LogHelperInterface
import kotlinx.coroutines.launch

class ShippingMethodsViewModel(
    private val logger: LogHelperInterface = LogHelper,
    private val orderTrackingRepository: OrderTrackingRepositoryInterface = OrderTrackingRepository,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository
) : BaseViewModel() {

    val shippingMethodsLiveData = MutableLiveData<List<ShippingMethod>>()
    /**
     * Carries a string resource id for a one-off error message.
     */
    val errorLiveEvent = SingleLiveEvent<Int>()

    /**
     * The updated selection is posted before the repository call, so the row shows as checked
     * while the request runs.
     */
    suspend fun onShippingMethodSelected(shippingMethod: ShippingMethod) {
        showLoading()
        deselectPreviousShippingMethod(shippingMethod)

        try {
            checkoutRepository.updateShippingRate(shippingMethod.shippingRate)
        } catch (e: Exception) {
            logger.logError(LogHelper.getTAG(this), "Error updating shipping rate", e)
            errorLiveEvent.postValue(R.string.checkout_shipping_method_error)
        } finally {
            hideLoading()
        }
    }

    fun getShippingMethods() {
        showLoading()
        val shippingAddress = checkoutRepository.getCheckout()?.shippingAddress

        if (orderTrackingRepository.isEnabled() && shippingAddress != null) {
            getEstimatedDelivery()
        } else {
            convertShippingRates()
        }
    }

    private fun convertShippingRates() {
        // When no rates are cached, nothing is posted and the list keeps its old value, but
        // loading is still hidden.
        checkoutRepository.shippingRatesLiveData.value?.let { shippingRates ->
            val shippingMethods = shippingRates.map { checkoutRepository.mapShippingRateToShippingMethod(it) }
            shippingMethodsLiveData.postValue(shippingMethods)
        }

        hideLoading()
    }

    private fun getEstimatedDelivery() {
        viewModelScope.launch {
            try {
                shippingMethodsLiveData.postValue(checkoutRepository.getEstimatedDeliveryDates())
                hideLoading()
            } catch (exception: Exception) {
                // Fall back to the plain shipping rates without delivery estimates
                convertShippingRates()
                // convertShippingRates has already hidden loading, so this is a second call.
                hideLoading()
            }
        }
    }

    /**
     * Changes isSelected on the objects already in the current list and posts that same list
     * again. For example, with [A selected, B] and B chosen, A becomes false and B becomes true.
     * If the chosen method is not in the list, the previous one is still cleared.
     */
    private fun deselectPreviousShippingMethod(newShippingMethod: ShippingMethod) {
        // If no list has been posted yet, an empty list is posted.
        val updatedShippingMethods = shippingMethodsLiveData.value ?: listOf()
        val previous = updatedShippingMethods.firstOrNull { it.isSelected && it != newShippingMethod }
        val newMethod = updatedShippingMethods.firstOrNull { it == newShippingMethod }

        previous?.isSelected = false
        newMethod?.isSelected = true

        shippingMethodsLiveData.postValue(updatedShippingMethods)
    }
}
