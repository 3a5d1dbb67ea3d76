package co.belvirex.commonuicompose.components

import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.Screen

/**
 * Shows the screen label on a single line in the supporting text style.
 */
internal fun bottomNavigationLabel(screen: Screen): @Composable () -> Unit = {
    ProvideTextStyle(BelvirexTheme.typography.supportingText) {
        // One line with an ellipsis keeps long labels from making the navigation bar taller.
        Text(
            text = screen.label,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
