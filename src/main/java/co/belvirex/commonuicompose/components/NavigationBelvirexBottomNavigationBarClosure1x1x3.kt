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
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Manages icon retrieval having multiple sources.
 * If image type is internal, icon set as internal resource.
 * Otherwise, icon is fetched remotely as a url and tinted by selection state.
 */
internal class NavigationBelvirexBottomNavigationBarClosure1x1x3(
    private val screen: Screen,
    private val selectedDestination: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val icon = screen.icon ?: return

        processImage(
            placeholderResId = R.drawable.menu_icon_about,
            iconUrl = icon.url,
            isLocalResourceIcon = icon.type == Image.ImageType.INTERNAL,
            localIcon = { imageResourceId ->
                Icon(
                    painter = painterResource(imageResourceId),
                    contentDescription = screen.label,
                    modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
                )
            },
            remoteIcon = { url, _ ->
                val color = if (selectedDestination == screen.destination) {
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
}
