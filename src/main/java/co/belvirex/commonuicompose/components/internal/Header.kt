/*
 * Lays out a full-width header row as three columns, each given a share of the width by its
 * weight. The left slot is start-aligned, the center slot is centered and the right slot is
 * end-aligned. Each slot is optional, but its column is always placed, so an empty slot still
 * keeps its share of the width.
 */
package co.belvirex.commonuicompose.components.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * A header row split in three weighted sections: start-aligned, centered and end-aligned.
 */
@Composable
fun Header(
    modifier: Modifier = Modifier,
    leftComposable: @Composable (ColumnScope.() -> Unit)? = null,
    leftWeight: Float = 0.1f,
    centerComposable: @Composable (ColumnScope.() -> Unit)? = null,
    centerWeight: Float = 0.1f,
    rightComposable: @Composable (ColumnScope.() -> Unit)? = null,
    rightWeight: Float = 0.1f,
) {
    // The row fills the width, is inset by the theme margin horizontally and by the small grid
    // step vertically, and centers the three columns vertically.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = BelvirexTheme.spacing.margin,
                vertical = BelvirexTheme.spacing.grid.small
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each column's share is its weight divided by the sum of the three weights. With the
        // defaults of 0.1 each, every column gets one third. With 0.2, 0.6 and 0.2, the shares are
        // 20%, 60% and 20%. Compose's weight requires values greater than zero.
        Column(
            modifier = Modifier.weight(leftWeight),
            horizontalAlignment = Alignment.Start
        ) {
            // A null slot draws nothing, but its column still takes up space.
            leftComposable?.invoke(this)
        }
        Column(
            modifier = Modifier.weight(centerWeight),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The center content stays centered in the full row only when the left and right
            // weights are equal.
            centerComposable?.invoke(this)
        }
        Column(
            modifier = Modifier.weight(rightWeight),
            horizontalAlignment = Alignment.End
        ) {
            // The right slot's content is aligned to the end edge of its column.
            rightComposable?.invoke(this)
        }
    }
}
