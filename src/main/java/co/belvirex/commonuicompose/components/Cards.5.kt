package co.belvirex.commonuicompose.components

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import co.belvirex.commonuicompose.R

@Composable
fun CheckoutShippingEmptyCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    BelvirexCard(modifier) {
        DynamicCardLineOption(
            {},
            Modifier,
            R.string.common_shipping,
            content = CardsCheckoutShippingEmptyCardClosure1x1(onClick),
        )
    }
}

@Composable
fun CheckoutShipToStoreCard(
    mainText: String,
    modifier: Modifier = Modifier,
    tagText: Int? = null,
    tagColor: Color? = null,
    onClick: () -> Unit,
) {
    BelvirexCard(modifier.clickable { onClick() }) {
        DynamicCardLineOption(
            CardsCheckoutShipToStoreCardClosure2x1(mainText),
            titleRes = R.string.checkout_ship_to_store,
            tagText = tagText,
            tagColor = tagColor,
        )
    }
}

@Composable
fun CheckoutSubscriptionFrequencyCard(
    interval: Int,
    unit: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(modifier.clickable { onClick() }) {
        DynamicCardLineOption(
            CardsCheckoutSubscriptionFrequencyCardClosure2x1(interval, unit),
            titleRes = R.string.subscriptions_frequency
        ) {
        }
    }
}
