package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import co.belvirex.commonuicompose.theme.BelvirexTheme

/** Trailing text of the shipping charge selection card. */
internal fun shippingChargeTrailingText(
    trailingText: String,
): @Composable ColumnScope.() -> Unit = {
    Text(
        text = trailingText,
        style = BelvirexTheme.typography.mainText,
        color = BelvirexTheme.colors.textColors.primaryText
    )
}
