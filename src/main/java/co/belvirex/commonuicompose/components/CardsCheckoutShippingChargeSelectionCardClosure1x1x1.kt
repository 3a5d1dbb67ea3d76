package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import co.belvirex.commonuicompose.theme.BelvirexTheme

/** Leading text of the shipping charge selection card. */
internal class CardsCheckoutShippingChargeSelectionCardClosure1x1x1(
    private val leadingText: String,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Text(
            text = leadingText,
            style = BelvirexTheme.typography.supportingText,
            color = BelvirexTheme.colors.textColors.secondaryText
        )
    }
}
