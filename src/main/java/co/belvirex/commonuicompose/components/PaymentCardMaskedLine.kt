package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** Masked card line shown inside the checkout payment card. */
internal fun paymentCardMaskedLine(
    cardProviderBranding: Int,
    cardCheckDigits: String,
    cardExpDate: String,
): @Composable ColumnScope.() -> Unit = {
    MaskedCardOption(
        cardProviderBranding = cardProviderBranding,
        cardCheckDigits = cardCheckDigits,
        cardExpDate = cardExpDate
    )
}
