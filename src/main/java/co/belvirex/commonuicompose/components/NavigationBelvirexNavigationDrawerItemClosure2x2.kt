package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.theme.BelvirexTheme
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Shows a drawer item icon loaded from a url.
 */
internal class NavigationBelvirexNavigationDrawerItemClosure2x2(
    private val label: String
) : @Composable (String, Int) -> Unit {
    @Composable
    override fun invoke(iconUrl: String, placeholder: Int) {
        GlideImage(
            model = iconUrl,
            contentDescription = label,
            modifier = Modifier.size(
                size = BelvirexTheme.dimensions.icons.medium
            ),
        )
    }
}
