package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Shows a drawer item icon from a local drawable resource.
 */
internal fun drawerItemInternalImage(
    label: String
): @Composable (Int) -> Unit = { imageResourceId ->
    Icon(
        painter = painterResource(id = imageResourceId),
        contentDescription = label,
        modifier = Modifier.size(
            size = BelvirexTheme.dimensions.icons.medium
        )
    )
}
