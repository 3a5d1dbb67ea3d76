/*
 * Drives a subscription details screen. It loads one subscription from the repository, publishes
 * its fields through LiveData, and lets the user edit frequency and quantity locally before
 * saving. Skip, unskip, deactivate and reactivate run only after a confirmation dialog.
 * storedSubscription holds the last loaded state and currentSubscription holds the edits; the save
 * button shows whenever the two differ. Each successful load or action goes through
 * setupSubscriptions, which resets both copies and then loads the address, and errors go through
 * onError.
 */
package co.belvirex.app.subscriptions.modules.subscriptiondetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType
import co.belvirex.app.subscriptions.utils.pokos.Frequency
import co.belvirex.app.subscriptions.utils.pokos.FrequencyDialogData
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.pokos.BelvirexError
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.isNotNull
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import kotlin.reflect.KFunction
import kotlinx.coroutines.launch

class SubscriptionDetailsViewModel(
    private val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository,
    private val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface = SubscriptionProductsRepository,
    private val logger: LogHelperInterface = LogHelper
) : BaseViewModel() {

    //region Data
    val subscriptionLiveData = MutableLiveData<Subscription>()
    /**
     * The address, frequency and quantity handlers do nothing unless this holds true.
     */
    val isSubscriptionActiveLiveData = MutableLiveData<Boolean>()
    val isOrderSkippedLiveData = MutableLiveData<Boolean>()
    val addressLiveData = MutableLiveData<String>()
    /**
     * Only the currentSubscription setter posts to this, so it tracks whether unsaved edits exist.
     */
    val showSaveLiveData = MutableLiveData<Boolean>()
    //endregion

    //region Events
    val errorLiveEvent = SingleLiveEvent<BelvirexError>()
    val showSubscriptionFrequenciesLiveEvent = SingleLiveEvent<FrequencyDialogData>()
    val showQuantityLiveEvent = SingleLiveEvent<Int>()
    val showSubscriptionUpdatedLiveEvent = SingleLiveEvent<Unit>()
    val closeScreenLiveEvent = SingleLiveEvent<Unit>()
    val showConfirmationLiveEvent = SingleLiveEvent<ConfirmationDialogType>()
    val showAddressesLiveEvent = SingleLiveEvent<Subscription>()
    //endregion

    //region Variables
    private var currentSubscription: Subscription? = null
        set(value) {
            field = value
            // Compared with equals against storedSubscription, so any assignment updates save
            // visibility, including reassigning the same object after mutating it in place.
            showSaveLiveData.postValue(field != storedSubscription)
        }
    private var storedSubscription: Subscription? = null
    private var address: BelvirexAddress? = null
    //endregion

    //region Public Methods
    fun setup(subscriptionId: Int?) {
        // Shows loading, fetches every subscription and keeps the one whose id matches; if none
        // matches, onError() posts a generic error and hides loading.
        viewModelScope.launch {
            try {
                showLoading()
                subscriptionsRepository.fetchChargesAndSubscriptions().subscriptions.firstOrNull {
                    it.id == subscriptionId
                }?.let {
                    setupSubscriptions(it)
                } ?: onError()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    fun onActivityResult() {
        // Reloads the last published subscription from the repository, which resets both copies
        // and drops unsaved edits.
        setup(subscriptionLiveData.value?.id)
    }

    fun skipNextChargeClicked() {
        // Skip needs the queued charge id and unskip the skipped charge id; if that charge is
        // missing, an error is posted instead of the dialog.
        performSubscriptionAction(currentSubscription?.queuedCharge?.id, subscriptionsRepository::skipCharge, ConfirmationDialogType.SKIP)
    }

    fun unskipNextChargeClicked() {
        performSubscriptionAction(currentSubscription?.skippedCharge?.id, subscriptionsRepository::unskipCharge, ConfirmationDialogType.UNSKIP)
    }

    fun deactivateClicked() {
        // Deactivate and reactivate need only the subscription id.
        performSubscriptionAction(subscriptionsRepository::deactivateSubscription, ConfirmationDialogType.DEACTIVATE)
    }

    fun reactivateClicked() {
        performSubscriptionAction(subscriptionsRepository::activateSubscription, ConfirmationDialogType.REACTIVATE)
    }

    fun shippingAddressClicked() {
        if (isSubscriptionActiveLiveData.value != true) {
            return
        }
        subscriptionLiveData.value?.let {
            showAddressesLiveEvent.postValue(it)
        }
    }

    fun editFrequencyClicked() {
        if (isSubscriptionActiveLiveData.value != true) {
            return
        }
        viewModelScope.launch {
            try {
                // The options are read only when the product is a LegacyRechargeProduct; any other
                // result, or a missing product id, gives an empty list.
                val rechargeProduct = currentSubscription?.shopifyProductId?.let {
                    subscriptionProductsRepository.getSubscriptionProduct(it)
                } as? LegacyRechargeProduct
                // Every option shares the product's orderIntervalUnit as its label.
                val frequencies = rechargeProduct?.intervalFrequencyOptions?.map { Frequency(it, "${ rechargeProduct.orderIntervalUnit }") }.orEmpty()
                // The dialog appears only if the current frequency is among the options: options
                // [1, 2, 4] with current 2 give index 1, while current 3 gives -1, so nothing is
                // posted.
                val selectedFrequency = frequencies.indexOfFirst { it.interval == currentSubscription?.chargeIntervalFrequency }.takeIf { it != -1 }
                selectedFrequency?.let {
                    showSubscriptionFrequenciesLiveEvent.postValue(
                        FrequencyDialogData(selectedFrequency, frequencies)
                    )
                }
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    fun editQuantityClicked() {
        if (isSubscriptionActiveLiveData.value != true) {
            return
        }
        // Offers the current quantity when it is at least 1, otherwise 1; a quantity of 0 or null
        // offers 1, and 3 offers 3.
        showQuantityLiveEvent.postValue(
            (if (currentSubscription?.quantity.orZero() >= 1) currentSubscription?.quantity else 1).orZero()
        )
    }

    fun frequencySelected(frequency: Frequency) {
        // Charge and order intervals are set to the same value, and reassigning runs the setter so
        // the save button updates.
        currentSubscription = currentSubscription?.apply {
            this.chargeIntervalFrequency = frequency.interval
            this.orderIntervalFrequency = frequency.interval
        }
        currentSubscription?.let { subscriptionLiveData.postValue(it) }

    }

    fun quantitySelected(quantity: Int) {
        currentSubscription = currentSubscription?.apply {
            this.quantity = quantity
        }
        currentSubscription?.let { subscriptionLiveData.postValue(it) }
    }

    fun saveClicked() {
        viewModelScope.launch {
            try {
                currentSubscription?.let {
                    showLoading()
                    // The whole edited subscription is sent; the returned one goes to
                    // updateSubscription, which refreshes both copies.
                    updateSubscription(subscriptionsRepository.updateSubscription(it))
                }
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    fun onBackPressed() {
        if (currentSubscription != storedSubscription) {
            // The close action is stored on the LEAVE_UNSAVED value itself and is replaced each
            // time this is posted.
            showConfirmationLiveEvent.postValue(ConfirmationDialogType.LEAVE_UNSAVED.apply {
                confirmationAction = {
                    closeScreenLiveEvent.postCall()
                }
            })
        } else {
            closeScreenLiveEvent.postCall()
        }
    }
    //endregion

    //region Shared Methods
    private fun performSubscriptionAction(currentChargeId: Int?, subscriptionAction: KFunction<Subscription?>, confirmationDialogType: ConfirmationDialogType) {
        // The block runs with both ids; if safeLet yields nothing, a generic error is posted and
        // no dialog appears.
        safeLet(currentChargeId, currentSubscription?.id) { chargeId, subscriptionId ->
            showConfirmationLiveEvent.postValue(confirmationDialogType.apply {
                // Nothing reaches the repository until the dialog invokes this action.
                this.confirmationAction = {
                    showLoading()
                    viewModelScope.launch {
                        try {
                            // The action is a suspending repository call taking the subscription and charge ids
                            val subscription = (subscriptionAction as suspend (Int, Int) -> Subscription?)(chargeId, subscriptionId)
                            // A null result is still passed on; updateSubscription then relies on
                            // the refetch.
                            updateSubscription(subscription)
                        } catch (e: Exception) {
                            onError(e)
                        }
                    }
                }
            })
        } ?: run {
            onError()
        }
    }

    private fun performSubscriptionAction(subscriptionAction: KFunction<Subscription?>, confirmationDialogType: ConfirmationDialogType) {
        // If there is no current subscription id, the dialog is skipped and a generic error is
        // posted.
        currentSubscription?.id?.let { id ->
            showConfirmationLiveEvent.postValue(confirmationDialogType.apply {
                this.confirmationAction = {
                    showLoading()
                    viewModelScope.launch {
                        try {
                            // The action is a suspending repository call taking the subscription id
                            val subscription = (subscriptionAction as suspend (Int) -> Subscription?)(id)
                            updateSubscription(subscription)
                        } catch (e: Exception) {
                            onError(e)
                        }
                    }
                }
            })
        } ?: run {
            onError()
        }
    }
    //endregion

    //region Private Methods
    private fun updateSubscription(subscription: Subscription?) {
        // Refetches the list and prefers the fresh entry with the same id, falling back to the
        // given subscription.
        viewModelScope.launch {
            try {
                val updatedSubscription = subscriptionsRepository.fetchChargesAndSubscriptions().subscriptions.firstOrNull {
                    it.id == subscription?.id
                } ?: subscription

                updatedSubscription?.let {
                    setupSubscriptions(it)
                }
                // Posted only when the refetch succeeds, whether or not a subscription was set up.
                showSubscriptionUpdatedLiveEvent.postCall()
            } catch (e: Exception) {
                // If the refetch fails, the given subscription is shown without the success event
                // and without an error.
                subscription?.let {
                    setupSubscriptions(it)
                }
            }
        }
    }

    private fun setupSubscriptions(subscription: Subscription) {
        // storedSubscription must be set before currentSubscription, so the setter compares
        // against the new baseline and hides save; separate copies keep edits from touching the
        // baseline.
        storedSubscription = subscription.copy()
        currentSubscription = subscription.copy()
        // The incoming instance is published, not either copy.
        subscriptionLiveData.postValue(subscription)
        isSubscriptionActiveLiveData.postValue(subscription.status == SubscriptionStatus.ACTIVE)
        isOrderSkippedLiveData.postValue(subscription.skippedCharge.isNotNull())
        // Loading ends here when there is no address id, otherwise after the address request
        // finishes.
        subscription.addressId?.let {
            getSubscriptionAddress(it.toString())
        } ?: run {
            hideLoading()
        }
    }

    private fun getSubscriptionAddress(addressId: String) {
        viewModelScope.launch {
            try {
                address = subscriptionsRepository.getAddress(addressId)
                // The address text is posted only when addressWithName is non-null, but loading is
                // hidden either way.
                address?.addressWithName?.let { addressLiveData.postValue(it) }
                hideLoading()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    private fun onError(exception: Exception? = null) {
        logger.logError(
            with(LogHelper) { this@SubscriptionDetailsViewModel.TAG },
            exception?.message,
            exception
        )
        // Only a UserException carries its message and messageRes to the screen; any other
        // exception, or none, posts a default BelvirexError.
        val error = if (exception is UserException) {
            BelvirexError(
                message = exception.message,
                messageRes = exception.messageRes
            )
        } else {
            BelvirexError()
        }
        // Hiding loading here ensures every failed path clears the spinner that setup, save or a
        // confirmed action started.
        hideLoading()
        errorLiveEvent.postValue(error)
    }
    //endregion
}
