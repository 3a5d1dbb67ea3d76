/*
 * Draws a snackbar from resource ids. The icon and message are looked up during composition and
 * drawn in white over backgroundColor, using the theme's card shape and margin.
 */
package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * A snackbar with an icon and a message on a colored background.
 */
@Composable
fun BelvirexSnackbar(
    @StringRes message: Int,
    backgroundColor: Color,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
) {
    // The margin is added after the caller's modifier, so it sits inside any size or offset the
    // caller sets.
    Snackbar(
        modifier = modifier.padding(BelvirexTheme.spacing.margin),
        shape = BelvirexTheme.shapes.card,
        containerColor = backgroundColor,
        contentColor = BelvirexTheme.colors.textColors.whiteText
    ) {
        // The icon and text sit on one vertically centered row, separated by the theme gutter.
        Row(
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, accessibility services read only the message text,
            // and the icon is tinted white whatever its own colors.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                tint = BelvirexTheme.colors.textColors.whiteText,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
            )
            Text(
                text = stringResource(id = message),
                color = BelvirexTheme.colors.textColors.whiteText,
                style = BelvirexTheme.typography.mainText
            )
        }
    }
}
