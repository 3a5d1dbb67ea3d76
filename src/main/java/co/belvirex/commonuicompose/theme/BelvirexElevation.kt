/*
 * Holds shadow depths for default, pressed and disabled states; disabled defaults to 0.dp, which
 * draws no shadow.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class BelvirexElevation(
    val default: Dp = 4.dp,
    val pressed: Dp = 8.dp,
    val disabled: Dp = 0.dp,
)
