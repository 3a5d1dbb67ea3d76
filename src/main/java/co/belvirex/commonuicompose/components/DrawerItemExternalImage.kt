package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.theme.BelvirexTheme
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Shows a drawer item icon loaded from a url.
 */
@OptIn(ExperimentalGlideComposeApi::class)
internal fun drawerItemExternalImage(
    label: String
): @Composable (String, Int) -> Unit = { iconUrl, placeholder ->
    GlideImage(
        model = iconUrl,
        contentDescription = label,
        modifier = Modifier.size(
            size = BelvirexTheme.dimensions.icons.medium
        ),
    )
}
