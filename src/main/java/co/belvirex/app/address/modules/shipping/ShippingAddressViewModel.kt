/*
 * Validates a shipping address, saves it to checkout, and reports whether the cart currency
 * changed as a result. saveAddress checks the country synchronously, records the cart currency,
 * updates checkout in a coroutine and then compares the currency again. The resulting Boolean is
 * posted on a single-use event that the shipping screen observes. The address itself is read from
 * the checkout repository rather than held locally.
 */
package co.belvirex.app.address.modules.shipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.address.modules.base.BaseAddressViewModel
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.utils.SingleLiveEvent
import kotlinx.coroutines.launch

/**
 * [BaseAddressViewModel] implementation that is responsible for updating the shipping address.
 */
class ShippingAddressViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val cartRepository: CartRepositoryInterface = CartRepository,
    analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    userRepository: UserRepositoryInterface = UserRepository
) : BaseAddressViewModel(
    analyticsHelper = analyticsHelper,
    userRepository = userRepository
) {

    /**
     * Points straight at the repository's live shipping address, so the form shows whatever
     * checkout currently holds.
     */
    override var addressLiveData: LiveData<BelvirexAddress> = checkoutRepository.shippingAddressLiveData

    /**
     * Carries true when the cart currency differs after the update, and false otherwise.
     */
    val shippingAddressUpdateSuccessfulLiveEvent = SingleLiveEvent<Boolean>()

    init {
        checkForAuthenticatedUser()
    }

    override fun saveAddress(address: BelvirexAddress) {
        val validation = checkoutRepository.validateShippingCountry(address.countryCode)

        // An invalid country stops here: its error message resource is posted, and no loading
        // state or network call starts.
        if (validation is ShippingFieldValidation.Invalid) {
            errorLiveEvent.postValue(validation.errorMessageRes)
        } else {

            showLoading()

            // Read before the coroutine starts so the later comparison sees the old currency; for
            // example, EUR before and GBP after gives currencyChanged = true.
            val cartCurrencyBeforeShippingUpdate = cartRepository.currency()

            viewModelScope.launch {
                try {
                    checkoutRepository.updateCheckoutForCustomer(address)
                } catch (e: Exception) {
                    onError(e)
                    // Returning here keeps a failed update from also posting the success event.
                    return@launch
                }

                // Failures while reading the new currency or posting the result go through the
                // same error path as a failed update.
                try {
                    val currencyChanged = cartRepository.currency() != cartCurrencyBeforeShippingUpdate
                    onShippingAddressUpdated(currencyChanged)
                } catch (e: Exception) {
                    onError(e)
                }
            }
        }
    }

    private fun onShippingAddressUpdated(currencyChanged: Boolean) {
        hideLoading()
        shippingAddressUpdateSuccessfulLiveEvent.postValue(currencyChanged)
    }
}
