/*
 * Gathers the theme's values behind one object whose getters each read a composition local's
 * current value, so composable callers get whatever the nearest enclosing provider supplied rather
 * than a fixed default.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object BelvirexTheme {
    val colors: BelvirexColors
        @Composable @ReadOnlyComposable get() = LocalColors.current

    val dimensions: BelvirexDimensions
        @Composable get() = LocalDimensions.current

    val elevation: BelvirexElevation
        @Composable @ReadOnlyComposable get() = LocalElevation.current

    val shapes: BelvirexShapes
        @Composable @ReadOnlyComposable get() = LocalShapes.current

    val spacing: BelvirexSpacing
        @Composable @ReadOnlyComposable get() = LocalSpacing.current

    val typography: BelvirexTypography
        @Composable @ReadOnlyComposable get() = LocalTypography.current

    val components: BelvirexComponents
        @Composable @ReadOnlyComposable get() = LocalComponents.current
}
