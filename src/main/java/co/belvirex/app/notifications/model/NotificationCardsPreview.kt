/*
 * Wraps the sample card column from notificationCardsPreviewContent in BelvirexSurface, passing it
 * as the surface content.
 */
package co.belvirex.app.notifications.model

import androidx.compose.runtime.Composable
import co.belvirex.commonuicompose.components.BelvirexSurface

internal val notificationCardsPreview: @Composable () -> Unit = {
    BelvirexSurface(
        content = notificationCardsPreviewContent
    )
}
