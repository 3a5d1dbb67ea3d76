package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Standard loading state: a progress indicator centered in the available space.
 */
@Composable
fun LoadingStateStandard(
    modifier: Modifier = Modifier
) {
    // fillMaxSize comes after the caller's modifier, so the indicator is centered in whatever
    // space the parent allows.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = BelvirexTheme.colors.themeColors.accentColor
        )
    }
}

/**
 * Standard empty state: the available space, left blank.
 */
@Composable
fun EmptyStateStandard(
    modifier: Modifier = Modifier
) {
    // Fills the available space with nothing, so the screen keeps its size while empty.
    Box(modifier = modifier.fillMaxSize())
}
