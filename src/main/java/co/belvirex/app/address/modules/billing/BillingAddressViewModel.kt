/*
 * Loads, saves and copies the billing address through the checkout repository, on top of the
 * shared address view model. A selected store hides the copy checkbox and turns on the email-field
 * check. Saves and copies run in viewModelScope; each success calls onUpdateAddressSuccess and any
 * exception goes to onError.
 */
package co.belvirex.app.address.modules.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.address.modules.base.BaseAddressViewModel
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.utilities.LogHelperInterface
import kotlinx.coroutines.launch

class BillingAddressViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    logger: LogHelperInterface = LogHelper,
) : BaseAddressViewModel(analyticsHelper = analyticsHelper, logger = logger) {
    /**
     * Read once at construction, so a store chosen later does not change it.
     */
    val shouldShowCheckbox = !storeLocatorRepository.hasSelectedStore

    init {
        checkEmailField = storeLocatorRepository.hasSelectedStore

        checkForAuthenticatedUser()
    }

    /**
     * Set after the init block, since Kotlin runs initializers and init blocks in declaration
     * order; the source is chosen once per view model.
     */
    override val addressLiveData: LiveData<BelvirexAddress?> = getBillingAddress()

    override fun saveAddress(address: BelvirexAddress) {
        viewModelScope.launch {
            showLoading()
            try {
                checkoutRepository.updateBillingAddress(address)
                onUpdateAddressSuccess()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    fun makeBillingSameAsShipping() {
        viewModelScope.launch {
            // Unlike saveAddress, no loading is shown, and nothing happens if no shipping address
            // is loaded.
            checkoutRepository.shippingAddressLiveData.value?.also {
                try {
                    checkoutRepository.updateBillingAddress(it)
                    onUpdateAddressSuccess()
                } catch (e: Exception) {
                    onError(e)
                }
            }
        }
    }

    // When billing matches shipping, the form starts empty instead of showing the stored billing address
    private fun getBillingAddress(): LiveData<BelvirexAddress?> {
        return if (checkoutRepository.isBillingEqualsShipping()) {
            // A LiveData with no value, so observers receive nothing until it is set.
            MutableLiveData()
        } else {
            checkoutRepository.billingAddressLiveData
        }
    }
}
