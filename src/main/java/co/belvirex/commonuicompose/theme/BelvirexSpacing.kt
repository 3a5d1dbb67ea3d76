package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing used by Belvirex composables: the gutter between items, the screen margin and the layout grid.
 */
data class BelvirexSpacing(
    val gutter: Dp = 8.dp,
    val margin: Dp = 16.dp,
    val large: Dp = 24.dp,
    val grid: Grid = Grid(),
) {
    /**
     * Grid steps run 4, 8, 16 and 24 dp. By default grid.small equals gutter and grid.medium
     * equals margin.
     */
    data class Grid(
        val extraSmall: Dp = 4.dp,
        val small: Dp = 8.dp,
        val medium: Dp = 16.dp,
        val large: Dp = 24.dp,
    )
}

val LocalSpacing = staticCompositionLocalOf { BelvirexSpacing() }
