package co.belvirex.commonuicompose.components.internal

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Draws the items of a lazy list as one outlined card: the first item gets the top corners, the last item
 * the bottom corners.
 *
 * @param index Index of this item in [items].
 * @param items Every item of the list.
 */
@Composable
fun Modifier.lazyListCardBorder(index: Int, items: List<*>): Modifier {
    val radius = 8.dp
    val shape = when {
        // A single item is both first and last, so it takes the full card shape (8.dp corners by
        // default).
        items.size == 1 -> BelvirexTheme.shapes.card
        index == 0 -> RoundedCornerShape(topStart = radius, topEnd = radius)
        index == items.lastIndex -> RoundedCornerShape(bottomStart = radius, bottomEnd = radius)
        else -> RectangleShape
    }
    // Clip comes before border, so the content is cut to the same shape the outline follows.
    return this
        .clip(shape)
        .border(width = 1.dp, color = BelvirexTheme.colors.fixedColors.outline, shape = shape)
}
