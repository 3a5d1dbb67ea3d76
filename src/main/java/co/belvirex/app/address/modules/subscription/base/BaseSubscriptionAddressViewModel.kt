/*
 * Common view model for subscription addresses. It holds the address in its own MutableLiveData
 * and exposes toolbar title and button label resource ids for the screen. It also turns thrown
 * errors into BelvirexError values and posts them as one-off events. Nothing in this class sets
 * the address, title or label values.
 */
package co.belvirex.app.address.modules.subscription.base

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.address.modules.base.BaseAddressViewModel
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface
import co.belvirex.commondomain.commerce.BelvirexAddress
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.pokos.BelvirexError

/**
 * [BaseAddressViewModel] implementation for subscription addresses.
 */
abstract class BaseSubscriptionAddressViewModel(
    protected val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository
) : BaseAddressViewModel() {

    override val addressLiveData = MutableLiveData<BelvirexAddress>()

    val toolbarTitleLiveData = MutableLiveData<Int>()

    val buttonTextLiveData = MutableLiveData<Int>()

    val showBelvirexErrorLiveEvent = SingleLiveEvent<BelvirexError>()

    init {
        // Turns the base email field check off for every subscription address model.
        checkEmailField = false
    }

    protected fun onError(throwable: Throwable? = null) {
        // A UserException keeps its message and message resource; any other throwable, or none,
        // gives a default BelvirexError.
        val error = if (throwable is UserException) {
            BelvirexError(throwable.message, throwable.messageRes)
        } else {
            BelvirexError()
        }

        hideLoading()
        // postValue lets this run from a background thread; the loading state is cleared before
        // the error is posted.
        showBelvirexErrorLiveEvent.postValue(error)
    }
}
