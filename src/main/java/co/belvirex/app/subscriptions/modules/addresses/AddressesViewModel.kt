/*
 * Lets the user pick a delivery address for one subscription and save it. setup records the
 * subscription id, then fetches the stored address and makes it the selected one. Choosing another
 * address updates the Save flag and rebuilds the list items from the repository's local addresses.
 * saveClicked sends the selected address id and the subscription id to the repository, then loads
 * the stored address again from the returned id. Every failure is logged, hides loading and posts
 * an error event.
 */
package co.belvirex.app.subscriptions.modules.addresses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.generics.suspendingSafeLet

import kotlinx.coroutines.launch

class AddressesViewModel(
    private val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository,
    private val logger: LogHelperInterface = LogHelper
) : BaseViewModel() {
    // Live data
    val addressItemsLiveData = MutableLiveData<List<AddressItem>>()
    val showSaveLiveData = MutableLiveData<Boolean>()

    // Live events
    val showBelvirexErrorLiveEvent = SingleLiveEvent<BelvirexError>()
    val showNewAddressLiveEvent = SingleLiveEvent<Int>()
    val showSubscriptionUpdatedLiveEvent = SingleLiveEvent<Unit>()

    // Variables
    private var storedAddress: BelvirexAddress? = null
    private var selectedAddress: BelvirexAddress? = null
    private var subscriptionId: Int? = null

    /**
     * If the subscription or either of its ids is null, a generic error is posted instead. The
     * address fetch runs in its own coroutine, so this returns before the address arrives.
     */
    fun setup(subscription: Subscription?) =
        safeLet(subscription?.addressId, subscription?.id) { addressId, id ->
            subscriptionId = id
            updateStoredAddress(addressId.toString())
        } ?: onError()

    fun onActivityResult() {
        viewModelScope.launch {
            try {
                // Works only after setup has stored a subscription id. It fetches the subscription
                // again and reruns setup with it.
                subscriptionId?.let {
                    val subscription = subscriptionsRepository.getSubscription(it)
                    setup(subscription)
                } ?: onError()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    fun addressSelected(address: BelvirexAddress) {
        updateSelectedAddress(address)
    }

    fun addNewAddressClicked() {
        subscriptionId?.let {
            showNewAddressLiveEvent.postValue(it)
        }
    }

    fun saveClicked() {
        viewModelScope.launch {
            try {
                showLoading()
                // If no address is selected or setup never ran, a generic error is posted. That
                // error also hides the loading shown above.
                suspendingSafeLet(selectedAddress?.id, subscriptionId) { addressId, subscriptionId ->
                    val newAddressId = subscriptionsRepository.updateSubscriptionAddress(addressId, subscriptionId)
                    updateStoredAddress(newAddressId)
                    // This can post before the relaunched address fetch finishes.
                    showSubscriptionUpdatedLiveEvent.postCall()
                } ?: onError()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    private fun updateStoredAddress(addressId: String) {
        viewModelScope.launch {
            try {
                storedAddress = subscriptionsRepository.getAddress(addressId)
                updateSelectedAddress(address = storedAddress)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    private fun updateSelectedAddress(address: BelvirexAddress?) {
        selectedAddress = address
        // Uses equality, so selecting the stored address again hides Save.
        showSaveLiveData.postValue(storedAddress != selectedAddress)
        reloadAddresses()
    }

    private fun reloadAddresses() {
        subscriptionsRepository.localAddresses.map {
            // When the selection is null, no item is marked as selected.
            AddressItem(it, it == selectedAddress)
        }.let {
            addressItemsLiveData.postValue(it)
        }
        // Ends the loading begun in saveClicked. It also runs when nothing was loading.
        hideLoading()
    }

    private fun onError(exception: Exception? = null) {
        logger.logError(TAG, exception?.message, exception)
        // Only a UserException contributes its message. Any other exception, or none, yields a
        // default BelvirexError.
        val belvirexError = (exception as? UserException)?.run {
            BelvirexError(message, messageRes)
        } ?: BelvirexError()
        hideLoading()
        showBelvirexErrorLiveEvent.postValue(belvirexError)
    }
}
