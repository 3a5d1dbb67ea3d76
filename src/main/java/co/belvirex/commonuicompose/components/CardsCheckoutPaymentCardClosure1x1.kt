package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** Masked card line shown inside the checkout payment card. */
internal class CardsCheckoutPaymentCardClosure1x1(
    private val cardProviderBranding: Int,
    private val cardCheckDigits: String,
    private val cardExpDate: String,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        MaskedCardOption(
            cardProviderBranding = cardProviderBranding,
            cardCheckDigits = cardCheckDigits,
            cardExpDate = cardExpDate
        )
    }
}
