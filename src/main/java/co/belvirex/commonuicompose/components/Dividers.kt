/*
 * Draws a themed divider line, horizontal or vertical, using the Material3 divider for the chosen
 * direction, with defaults taken from BelvirexDSLDividerDefaults.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

enum class DividerOrientation {
    HORIZONTAL,
    VERTICAL
}

/**
 * Themed divider line.
 */
@Composable
fun BelvirexDSLDivider(
    modifier: Modifier = Modifier,
    color: Color = BelvirexDSLDividerDefaults.color,
    orientation: DividerOrientation = BelvirexDSLDividerDefaults.orientation,
    thickness: Dp = BelvirexDSLDividerDefaults.thickness,
) {
    // The when covers both enum values, so a new orientation will not compile until it gets a
    // branch here.
    when (orientation) {
        DividerOrientation.HORIZONTAL -> HorizontalDivider(
            modifier = modifier,
            thickness = thickness,
            color = color
        )

        DividerOrientation.VERTICAL -> VerticalDivider(
            modifier = modifier,
            thickness = thickness,
            color = color
        )
    }
}
