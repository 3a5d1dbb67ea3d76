/*
 * Loads the customer's subscriptions through the repository and turns them into list rows: active
 * ones before all others, with a header for each non-empty group. refresh posts the rows and an
 * empty flag on success, or a one-shot error on failure, between the base class's loading show and
 * hide.
 */
package co.belvirex.app.subscriptions.modules.subscriptions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.subscriptions.utils.sealeds.SubscriptionItem
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.commonui.pokos.BelvirexError
import kotlinx.coroutines.launch

/** The customer's subscriptions, active ones first, each group under its header. */
class SubscriptionsViewModel(
    private val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository
) : BaseViewModel() {

    val subscriptionItemsLiveData = MutableLiveData<List<SubscriptionItem>>()
    val isEmptyLiveData = MutableLiveData<Boolean>()
    val errorLiveEvent = SingleLiveEvent<BelvirexError>()

    /**
     * Each call starts its own coroutine in viewModelScope, which is cancelled when the view model
     * is cleared.
     */
    fun refresh() {
        viewModelScope.launch {
            showLoading()
            try {
                // Every subscription whose status is not ACTIVE goes into the inactive group,
                // whatever that status is.
                val (active, inactive) = subscriptionsRepository.fetchChargesAndSubscriptions().subscriptions
                    .partition { it.status == SubscriptionStatus.ACTIVE }
                val items = mutableListOf<SubscriptionItem>()
                // Example: two active and one paused subscription give five rows: active header,
                // two cells, inactive header, one cell. With no subscriptions the list is empty
                // and the empty flag is true.
                if (active.isNotEmpty()) {
                    items += SubscriptionItem.Header(R.color.green, R.string.subscriptions_active, co.belvirex.app.subscriptions.R.drawable.ic_active_subscription)
                    items += active.map { SubscriptionItem.Cell(it) }
                }
                if (inactive.isNotEmpty()) {
                    items += SubscriptionItem.Header(R.color.light_gray, R.string.subscriptions_inactive, co.belvirex.app.subscriptions.R.drawable.ic_paused_subscription)
                    items += inactive.map { SubscriptionItem.Cell(it) }
                }
                subscriptionItemsLiveData.postValue(items)
                isEmptyLiveData.postValue(items.isEmpty())
            } catch (e: Exception) {
                LogHelper.logError(LogHelper.getTAG(this@SubscriptionsViewModel), e.message, e)
                // A UserException's message and message resource reach the user; any other
                // exception produces a default error.
                errorLiveEvent.postValue((e as? UserException)?.run { BelvirexError(message, messageRes) } ?: BelvirexError())
            }
            // Runs after both success and a caught exception, so the spinner stops in either case.
            hideLoading()
        }
    }
}
