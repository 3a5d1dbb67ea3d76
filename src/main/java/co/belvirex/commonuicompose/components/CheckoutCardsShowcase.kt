/*
 * Holds the checkout cards showcase as a composable lambda: a Surface with a full-size column that
 * stacks the checkout cards with sample values and no-op click handlers. The shipping and billing
 * lines pass their title through headingText, which DynamicCardLineOption uses because titleRes is
 * left null.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

internal val checkoutCardsShowcase: @Composable () -> Unit = {
    Surface(content = {
        // Checkout cards showcase
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
        ) {
            CheckoutShippingEmptyCard(onClick = {})
            // DynamicCardLineOption draws only padded content and no card, so the shipping and
            // billing lines are wrapped in BelvirexCard here.
            BelvirexCard {
                DynamicCardLineOption(
                    leadingLine = addShippingInfoLine,
                    headingText = R.string.common_shipping,
                    trailingLine = shippingLineArrowIcon,
                )
            }
            CheckoutShipToStoreCard(mainText = "100 Example Lane", onClick = {})
            CheckoutSubscriptionFrequencyCard(interval = 2, unit = "weeks", onClick = {})
            CheckoutShippingChargeSelectionCard(leadingText = "Standard shipping", trailingText = "$8.00")
            // Sample card values, a four-digit tail and an expiry, passed as plain strings.
            CheckoutPaymentCard(
                cardProviderBranding = R.drawable.ic_credit_card,
                cardCheckDigits = "4242",
                cardExpDate = "12/29",
                isSameBillingAddress = true,
                onClick = {},
            )
            BelvirexCard {
                DynamicCardLineOption(
                    leadingLine = addBillingAddressLine,
                    headingText = R.string.common_billing_address,
                    trailingLine = billingLineArrowIcon,
                )
            }
        }
    })
}
