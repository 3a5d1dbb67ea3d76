package co.belvirex.commonuicompose.components

import androidx.compose.foundation.lazy.LazyListScope
import co.belvirex.commonuicompose.data.PaymentMethod

/**
 * Builder for payment methods items.
 */
internal class ModalsPaymentSelectionModalContentClosure1x1(
    private val paymentMethods: List<PaymentMethod>,
    private val onPaymentMethodClicked: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(
            count = paymentMethods.size,
            itemContent = ModalsPaymentSelectionModalContentClosure1x1x1(paymentMethods, onPaymentMethodClicked)
        )
    }
}
