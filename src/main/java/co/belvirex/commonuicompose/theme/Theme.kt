/*
 * Wraps content in a CompositionLocalProvider that supplies default colors, dimensions, elevation,
 * shapes, spacing and typography, plus caller-supplied components; a preview renders the
 * playground inside this theme.
 */
package co.belvirex.commonuicompose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.compose.rememberNavController
import co.belvirex.commonuicompose.ui.BelvirexPlayground

/**
 * [BelvirexTheme] composes the provided theme properties into CompositionLocals for use in the
 * core component library.
 */
@Composable
fun BelvirexTheme(
    components: BelvirexComponents = BelvirexComponents(),
    content: @Composable () -> Unit
) {
    // Only components comes from the caller; every other local is default-constructed on each
    // call.
    CompositionLocalProvider(
        LocalColors provides BelvirexColors(),
        LocalDimensions provides BelvirexDimensions(),
        LocalElevation provides BelvirexElevation(),
        LocalShapes provides BelvirexShapes(),
        LocalSpacing provides BelvirexSpacing(),
        LocalTypography provides BelvirexTypography(),
        LocalComponents provides components,
    ) {
        // Only composables inside content see these provided values.
        content()
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun BelvirexPlaygroundPreview() {
    // Remembering keeps the same controller across recompositions of the preview.
    val navController = rememberNavController()

    BelvirexTheme {
        BelvirexPlayground(navController)
    }
}
