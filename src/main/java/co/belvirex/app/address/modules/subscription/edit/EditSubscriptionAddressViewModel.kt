/*
 * Loads an existing subscription address into the shared form and saves changes to it. setup
 * fetches the address in a coroutine, stores its id (null becomes empty), preselects its country
 * when one is present, and posts the address and the edit labels. saveAddress then sends the form
 * data back under that stored id.
 */
package co.belvirex.app.address.modules.subscription.edit

import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressViewModel
import co.belvirex.commondomain.commerce.BelvirexAddress
import kotlinx.coroutines.launch

class EditSubscriptionAddressViewModel : BaseSubscriptionAddressViewModel() {

    private var addressId: String? = null

    fun setup(addressId: String?) {
        viewModelScope.launch {
            try {
                this@EditSubscriptionAddressViewModel.addressId = addressId.orEmpty()

                val address = subscriptionsRepository.getAddress(addressId.orEmpty())
                address?.safeCountryCode()?.let(::countrySelected)
                addressLiveData.postValue(address)

                toolbarTitleLiveData.postValue(R.string.subscriptions_edit_address)
                buttonTextLiveData.postValue(R.string.address_update)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    override fun saveAddress(address: BelvirexAddress) {
        viewModelScope.launch {
            try {
                showLoading()
                // Replacing the id keeps the update aimed at the address loaded in setup, whatever
                // id the form value carries.
                subscriptionsRepository.updateAddress(address.copy(id = addressId))
                onUpdateAddressSuccess()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }
}
