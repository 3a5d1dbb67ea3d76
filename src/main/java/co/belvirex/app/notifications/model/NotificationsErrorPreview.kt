/*
 * Renders NotificationsContent in the Error state, reading the Android context from
 * LocalContext.current during composition.
 */
package co.belvirex.app.notifications.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

internal val notificationsErrorPreview: @Composable () -> Unit = {
    NotificationsContent(
        context = LocalContext.current,
        uiState = NotificationsUIState.Error
    )
}
