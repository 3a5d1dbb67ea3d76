/*
 * Turns a list of payment methods into lazy-list rows, so an instance can be passed wherever list
 * content of type (LazyListScope) -> Unit is expected. Each row shows the method's text, its icon
 * at the theme's medium icon size and a divider.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import co.belvirex.commonuicompose.data.PaymentMethod
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Builder for payment methods items.
 */
internal class PaymentMethodItems(
    private val paymentMethods: List<PaymentMethod>,
    private val onPaymentMethodClicked: () -> Unit
) : (LazyListScope) -> Unit {
    /**
     * Rows follow list order, and an empty list adds no rows.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // Every row calls the same no-argument onPaymentMethodClicked. Color.Unspecified leaves
        // the drawable's own colors untouched.
        lazyListScope.items(
            count = paymentMethods.size,
            itemContent = { index ->
                // One payment method: its icon and text, followed by a divider
                val paymentMethod = paymentMethods[index]
                TextLineOption(
                    mainText = paymentMethod.text,
                    modifier = Modifier,
                    leading = {
                        Icon(
                            painter = painterResource(id = paymentMethod.icon),
                            contentDescription = null,
                            tint = Color.Unspecified,
                            modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
                        )
                    },
                    addDivider = true,
                    onClick = onPaymentMethodClicked
                )
            }
        )
    }
}
