package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import co.belvirex.commonuicompose.theme.BelvirexTheme

/** Leading text of the shipping charge selection card. */
internal fun shippingChargeLeadingText(
    leadingText: String,
): @Composable ColumnScope.() -> Unit = {
    Text(
        text = leadingText,
        style = BelvirexTheme.typography.supportingText,
        color = BelvirexTheme.colors.textColors.secondaryText
    )
}
