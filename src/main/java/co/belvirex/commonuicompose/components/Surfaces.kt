package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Themed background for Belvirex content; the content is laid out in a column.
 */
@Composable
fun BelvirexSurface(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The content color makes Text and Icon inside default to the primary text color unless they
    // set their own.
    Surface(
        modifier = modifier,
        color = BelvirexTheme.colors.fixedColors.mainBackground,
        contentColor = BelvirexTheme.colors.textColors.primaryText
    ) {
        // A Material3 Surface lays its content out like a Box, so without this Column several
        // children would be drawn on top of each other.
        Column {
            content()
        }
    }
}

/**
 * Themed scaffold with optional top and bottom bars.
 */
@Composable
fun BelvirexScaffold(
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    // This is the Material (not Material3) scaffold, because it takes a ScaffoldState. Content
    // receives the padding reserved for the bars and must apply it itself.
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = topBar,
        bottomBar = bottomBar,
        backgroundColor = BelvirexTheme.colors.fixedColors.mainBackground,
        contentColor = BelvirexTheme.colors.textColors.primaryText,
        content = content
    )
}

/**
 * Wraps preview content in the Belvirex theme and surface.
 */
@Composable
fun BelvirexPreview(
    content: @Composable () -> Unit
) {
    // The theme is outermost so the surface reads the theme's colors.
    BelvirexTheme {
        BelvirexSurface(content = content)
    }
}

/**
 * Previews a composable on a phone, a foldable and a tablet.
 */
@Preview(name = "phone", device = Devices.PHONE, showBackground = true)
@Preview(name = "foldable", device = Devices.FOLDABLE, showBackground = true)
@Preview(name = "tablet", device = Devices.TABLET, showBackground = true)
annotation class DevicePreviews
