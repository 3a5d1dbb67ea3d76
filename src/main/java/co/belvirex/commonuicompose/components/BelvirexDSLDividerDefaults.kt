/*
 * Supplies divider defaults: the horizontal orientation and 1 dp thickness are constants, while
 * the color reads the theme outline and so needs a composable context.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import co.belvirex.commonuicompose.theme.BelvirexTheme

object BelvirexDSLDividerDefaults {
    val orientation: DividerOrientation
        get() =  DividerOrientation.HORIZONTAL

    val thickness: Dp
        get() = Dp(1f)

    val color: Color
        @Composable
        get() = BelvirexTheme.colors.fixedColors.outline
}
