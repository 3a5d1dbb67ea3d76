package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.PlaygroundScreen

@Preview(
    name = "Primary action modal",
    locale = "en-rUS",
    showBackground = true,
    backgroundColor = 0xFFF8F8F8
)
@Composable
private fun PrimaryActionModalContentPreview() {
    BelvirexTheme {
        PrimaryActionModalContent(
            content = {
                // Extra content would go here (e.g., text, images)
            },
            actionButtonTitle = "Proceed to Checkout",
            onActionClick = { },
            onDismiss = { },
            debugMode = false
        )
    }
}

@Preview(
    name = "Shipping Options Modal",
    locale = "en-rUS",
    showBackground = true,
    backgroundColor = 0xFFF8F8F8
)
@Composable
private fun ShippingOptionsModalPreview() {
    BelvirexTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            ShippingOptionsModal(
                details = listOf(
                    Pair("Standard Shipping – Up to 12 days delivery", "Rs 150.00"),
                    Pair("Express Shipping – Up to 5 days delivery", "Rs 350.00")
                ),
                selectedOption = remember { mutableStateOf("Standard Shipping – Up to 12 days delivery") },
                onDismiss = { }
            )
        }
    }
}

internal fun setRewardOption(
    state: MutableState<RewardOption>,
    option: RewardOption
) {
    state.value = option
}

private fun setBottomSheetModals(
    state: MutableState<PlaygroundScreen.Modals.BottomSheetModals>,
    modals: PlaygroundScreen.Modals.BottomSheetModals
) {
    state.value = modals
}
