/*
 * Builds a bottom navigation tab's icon from a screen's icon config, which may name a bundled
 * drawable or a remote image. processImage chooses between them and is given a fallback drawable
 * plus one composable for each source.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import co.belvirex.commondomain.R
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.Screen
import co.belvirex.multiplatform.models.appconfig.Image
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Manages icon retrieval having multiple sources.
 * If image type is internal, icon set as internal resource.
 * Otherwise, icon is fetched remotely as a url and tinted by selection state.
 */
@OptIn(ExperimentalGlideComposeApi::class)
internal fun bottomNavigationIcon(
    screen: Screen,
    selectedDestination: String
): @Composable () -> Unit = icon@{
    // A screen without an icon shows nothing in this slot.
    val icon = screen.icon ?: return@icon

    // The fallback drawable comes from the domain module's resources, not this module's.
    processImage(
        fallbackIconRes = R.drawable.menu_icon_about,
        imageUrl = icon.url,
        isInternal = icon.type == Image.ImageType.INTERNAL,
        internalImageComposable = { imageResourceId ->
            Icon(
                painter = painterResource(imageResourceId),
                contentDescription = screen.label,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
            )
        },
        externalImageComposable = { url, _ ->
            val color = if (selectedDestination == screen.destination) {
                // Only remote images get the active or default tab tint; bundled icons keep Icon's
                // default tint.
                BelvirexTheme.components.bottomNav.tabActiveColor
            } else {
                BelvirexTheme.components.bottomNav.tabDefaultColor
            }

            GlideImage(
                model = url,
                contentDescription = screen.label,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
                colorFilter = ColorFilter.tint(color)
            )
        }
    )
}
