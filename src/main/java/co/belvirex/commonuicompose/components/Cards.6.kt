package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Displays a summary of the chosen shipping charge with a fixed "Checked" icon. Leading and trailing slots
 * are built with parameterized inputs.
 *
 * @param leadingText The text for the leading line.
 * @param trailingText The text for the trailing line.
 * @param modifier The modifier for the card. Defaults to Modifier.
 */
@Composable
fun CheckoutShippingChargeSelectionCard(
    leadingText: String,
    trailingText: String,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(
        modifier = modifier,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = BelvirexTheme.getSpacing().margin),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource( R.drawable.ic_checkmark),
                contentDescription = null,
                modifier = Modifier.size(BelvirexTheme.getDimensions().icons.medium)
            )
            DynamicCardLineOption(
                modifier = Modifier,
                leadingLine = CardsCheckoutShippingChargeSelectionCardClosure1x1x1(leadingText),
                headingText = R.string.checkout_duties,
                trailingLine = CardsCheckoutShippingChargeSelectionCardClosure1x1x2(trailingText)
            )
        }
    }
}

/**
 * A card that represents a payment selection on checkout
 *
 * @param cardProviderBranding Resource for card provider image. This will be used as card branding icon.
 * @param cardCheckDigits the check digits of the card
 * @param cardExpDate the expiration date of the card
 * @param isSameBillingAddress initial state of the same billing address option
 * @param onClick the callback for click events
 * @param modifier the modifier to apply to the card
 */
@Composable
fun CheckoutPaymentCard(
    @DrawableRes cardProviderBranding: Int,
    cardCheckDigits: String,
    cardExpDate: String,
    isSameBillingAddress: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(
        modifier = modifier,
    ) {
        DynamicCardLineOption(
            leadingLine = CardsCheckoutPaymentCardClosure1x1(cardProviderBranding, cardCheckDigits, cardExpDate),
            headingText = R.string.checkout_payment,
            trailingLine = {},
        )

        BelvirexDSLDivider()

        val isSameBillingAddressChecked = remember { mutableStateOf( isSameBillingAddress )}

        if (!isSameBillingAddressChecked.value) {

            DynamicCardLineOption(
                leadingLine = {},
                trailingLine = CardsCheckoutPaymentCardClosure1x2(onClick)
            )
        } else {

            CheckboxOption(
                checked= isSameBillingAddressChecked.value,
                onCheckedChange = remember(isSameBillingAddressChecked) {
                    CardsCheckoutPaymentCardClosure1x3x1(isSameBillingAddressChecked)
                },
                textResId = R.string.common_billing_address
            )
        }

    }
}
