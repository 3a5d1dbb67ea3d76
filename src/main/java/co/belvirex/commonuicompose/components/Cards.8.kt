package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Use for additional components as a wrapper
 *
 * @param modifier Additional modification needed
 * @param fillMaxWidth Fills the available width instead of the fixed 343dp width
 * @param content Card content, rendered with the main text style
 */

@Composable
fun BelvirexCard(
    modifier: Modifier = Modifier,
    fillMaxWidth: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    val composedModifier = if (fillMaxWidth) modifier.fillMaxWidth() else modifier.width(343.dp)

    Card(
        modifier = composedModifier,
        shape = BelvirexTheme.shapes.card,
        colors = CardDefaults.cardColors(
            containerColor = BelvirexTheme.colors.themeColors.primaryColor,
            contentColor = BelvirexTheme.colors.themeColors.accentColor,
            disabledContainerColor = BelvirexTheme.colors.fixedColors.deactivated.copy(alpha = 0.12f)
                .compositeOver(BelvirexTheme.colors.fixedColors.deactivated),
            disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated.copy(alpha = 0.12f)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = BelvirexTheme.elevation.default,
            pressedElevation = BelvirexTheme.elevation.pressed,
            disabledElevation = BelvirexTheme.elevation.disabled
        ),
        border = null
    ) {
        ProvideTextStyle(value = BelvirexTheme.typography.mainText) {
            content()
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun RatingsPreview() {
    BelvirexTheme {
        Ratings()
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun SubscriptionsPreview() {
    BelvirexTheme {
        Subscriptions()
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun RewardsPreview() {
    BelvirexTheme {
        Rewards()
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun CheckoutPreview() {
    BelvirexTheme {
        Checkout()
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun MiscellaneousPreview() {
    BelvirexTheme {
        Miscellaneous()
    }
}
