/*
 * Defines the corner shapes of Belvirex components and exposes them through a static composition
 * local. The selector's 50 is a percent, which rounds its ends fully, while default has square
 * corners.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * Corner shapes used by Belvirex composables.
 */
data class BelvirexShapes(
    val button: RoundedCornerShape = RoundedCornerShape(4.dp),
    val card: RoundedCornerShape = RoundedCornerShape(8.dp),
    val modal: RoundedCornerShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
    val selector: RoundedCornerShape = RoundedCornerShape(50),
    val default: RoundedCornerShape = RoundedCornerShape(0.dp),
)

/**
 * Without a provider every component gets BelvirexShapes(); being static, a newly provided value
 * recomposes the whole subtree.
 */
val LocalShapes = staticCompositionLocalOf { BelvirexShapes() }
