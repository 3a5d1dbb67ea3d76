/*
 * Renders NotificationsContent in the Success state, reading the context from LocalContext.current
 * during composition.
 */
package co.belvirex.app.notifications.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import kotlinx.collections.immutable.persistentListOf

/**
 * The Success state gets a one-item immutable list holding a text-only Notification, and its
 * second argument is null.
 */
internal val notificationsSuccessPreview: @Composable () -> Unit = {
    NotificationsContent(
        context = LocalContext.current,
        uiState = NotificationsUIState.Success(
            persistentListOf(Notification("Just a text notification")),
            null
        )
    )
}
