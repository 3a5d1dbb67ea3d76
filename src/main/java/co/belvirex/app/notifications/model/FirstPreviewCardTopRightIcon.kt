/*
 * Holds a composable lambda that draws the placeholder drawable as an Image at a fixed 64 dp, used
 * as the first sample card's top-right icon.
 */
package co.belvirex.app.notifications.model

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import co.belvirex.app.R

/**
 * Unlike the card images, Image keeps the drawable's own colors, and its size is fixed rather than
 * read from the theme.
 */
internal val firstPreviewCardTopRightIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.placeholder),
        contentDescription = null,
        modifier = Modifier.size(64.dp)
    )
}
