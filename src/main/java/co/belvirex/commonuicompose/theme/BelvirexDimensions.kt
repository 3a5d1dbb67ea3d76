package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed sizes used by Belvirex composables: icon sizes and the product tile size.
 */
data class BelvirexDimensions(
    val icons: IconDimensions = IconDimensions(),
    val product: ProductDimensions = ProductDimensions(),
) {
    data class IconDimensions(
        val small: Dp = 16.dp,
        val medium: Dp = 24.dp,
    )

    data class ProductDimensions(
        val width: Dp = 138.dp,
        val height: Dp = 200.dp,
    )
}

/**
 * Static local: providing a new value recomposes everything below the provider, so it suits values
 * that rarely change.
 */
val LocalDimensions = staticCompositionLocalOf { BelvirexDimensions() }
