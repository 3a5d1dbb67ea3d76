package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.MediatorLiveData
import co.belvirex.app.utils.sealeds.CheckoutLoadingState

/**
 * Listens for changes to the checkout loading state. When the checkout is completed or failed, Unit is emitted.
 */
internal class CheckoutFinishedListener(private val checkoutChangeListener: MediatorLiveData<Unit>) :
    Function1<CheckoutLoadingState?, Unit> {
    /**
     * Null and loading states are ignored. Completion and failure both emit Unit, so observers
     * can't tell them apart.
     */
    override fun invoke(checkoutLoadingState: CheckoutLoadingState?) {
        when (checkoutLoadingState) {
            is CheckoutLoadingState.Complete -> checkoutChangeListener.value = Unit
            is CheckoutLoadingState.Failed -> checkoutChangeListener.value = Unit
            else -> {}
        }
    }
}
