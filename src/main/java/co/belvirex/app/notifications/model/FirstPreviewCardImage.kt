/*
 * Holds a composable lambda that draws the placeholder drawable as a Material3 Icon, sized by the
 * theme's medium icon dimension.
 */
package co.belvirex.app.notifications.model

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import co.belvirex.app.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Icon tints the drawable with the current content color, and the null description marks it as
 * decorative for accessibility.
 */
internal val firstPreviewCardImage: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.placeholder),
        contentDescription = null,
        modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
    )
}
