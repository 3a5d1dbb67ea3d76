/*
 * Provides an outlined selector button whose shape, colours, elevation and text style all come
 * from BelvirexTheme, so callers pass only the label, the click handler and an optional modifier;
 * a preview shows it inside the theme.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Outlined selector button styled with the Belvirex theme's selector shape, colors and elevation.
 */
@Composable
fun SelectorButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The 16dp horizontal and 8dp vertical padding is chained after the caller's modifier, so it
    // adds to whatever the caller already set.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.padding(
            horizontal = 16.dp,
            vertical = 8.dp
        ),
        shape = BelvirexTheme.shapes.selector,
        colors = ButtonDefaults.buttonColors(
            containerColor = BelvirexTheme.colors.fixedColors.outline,
            contentColor = BelvirexTheme.colors.themeColors.accentColor,
            disabledContainerColor = BelvirexTheme.colors.themeColors.accentColor
                .copy(alpha = 0.12f)
                .compositeOver(BelvirexTheme.colors.themeColors.accentColor),
            disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated
                .copy(alpha = 0.12f),
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = BelvirexTheme.elevation.default,
            pressedElevation = BelvirexTheme.elevation.pressed,
            disabledElevation = BelvirexTheme.elevation.disabled
        )
    ) {
        // Replaces the button's default label style with the theme's mainText style for the text
        // inside.
        ProvideTextStyle(value = BelvirexTheme.typography.mainText) {
            Text(text = text)
        }
    }
}

@Preview
@Composable
fun SelectorsPreview() = BelvirexTheme {
    // Wrapped in BelvirexTheme so the theme values the button reads are supplied; the click
    // handler does nothing.
    SelectorButton("button", onClick = {})
}
