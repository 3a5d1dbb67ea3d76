/*
 * Creates a new address for a subscription and links it to that subscription, using the shared
 * subscription-address screen logic. setup must run first: it stores the subscription id and posts
 * the new-address toolbar title and button label. saveAddress reads that id and reports an error
 * if it is missing.
 */
package co.belvirex.app.address.modules.subscription.create

import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressViewModel
import co.belvirex.commondomain.commerce.BelvirexAddress
import kotlinx.coroutines.launch

class CreateSubscriptionAddressViewModel : BaseSubscriptionAddressViewModel() {

    private var subscriptionId: Int? = null

    fun setup(subscriptionId: Int?) {
        this.subscriptionId = subscriptionId
        toolbarTitleLiveData.postValue(R.string.address_new)
        buttonTextLiveData.postValue(R.string.address_add_new)
    }

    override fun saveAddress(address: BelvirexAddress) {
        viewModelScope.launch {
            try {
                val subId = subscriptionId
                if (subId == null) {
                    onError()
                    return@launch
                }

                showLoading()
                // The next call needs the id returned here, so the address must be created before
                // it is linked.
                val addressId = subscriptionsRepository.createAddress(subId, address)
                subscriptionsRepository.updateSubscriptionAddress(addressId, subId)
                onUpdateAddressSuccess()
            } catch (e: Exception) {
                onError()
            }
        }
    }
}
