package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.MediatorLiveData
import co.belvirex.app.utils.sealeds.CheckoutLoadingState

/**
 * Listens for changes to the checkout loading state. When the checkout is completed or failed, Unit is emitted.
 */
internal class CartViewModelCheckoutChangeListenerClosure1x2(private val thisApply: MediatorLiveData<Unit>) :
    Function1<CheckoutLoadingState?, Unit> {
    override fun invoke(checkoutLoadingState: CheckoutLoadingState?) {
        when (checkoutLoadingState) {
            is CheckoutLoadingState.Complete -> thisApply.value = Unit
            is CheckoutLoadingState.Failed -> thisApply.value = Unit
            else -> {}
        }
    }
}
