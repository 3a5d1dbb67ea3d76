/*
 * Renders the notifications inbox from the view model's state flow. NotificationsScreen collects
 * uiState and hands it, with the view model's click handler, to NotificationsContent.
 * NotificationsContent shows a loading spinner, an empty state, or a list of NotificationCard
 * rows, depending on the state. Each card takes the app title from the Success state as its sender
 * line and the notification's own title as its heading. Taps go back to the view model together
 * with the Context, which it needs to start activities.
 */
package co.belvirex.app.notifications.model

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import co.belvirex.app.R
import co.belvirex.app.notifications.modules.NotificationsViewModel
import co.belvirex.commonuicompose.components.BelvirexSurface
import co.belvirex.commonuicompose.components.EmptyStateStandard
import co.belvirex.commonuicompose.components.LoadingStateStandard
import co.belvirex.commonuicompose.theme.BelvirexTheme
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import java.text.DateFormat
import kotlinx.collections.immutable.ImmutableList

/** What the notifications inbox shows. */
sealed class NotificationsUIState {
    /**
     * Shown first: the view model starts in this state and returns to it at the start of each
     * fetch.
     */
    object Loading : NotificationsUIState()

    object Empty : NotificationsUIState()

    /**
     * Rendered the same as Empty, so the shopper sees no error message; the view model only logs
     * the failure.
     */
    object Error : NotificationsUIState()

    /**
     * The list is never empty here, because the view model emits Empty instead. The title is the
     * app title and may be null.
     */
    data class Success(val notifications: ImmutableList<Notification>, val title: String?) : NotificationsUIState()
}

@Composable
fun NotificationsScreen(context: Context, viewModel: NotificationsViewModel, modifier: Modifier = Modifier) {
    // Recomposes whenever the view model's state flow emits a new state.
    val uiState by viewModel.uiState.collectAsState()
    BelvirexSurface(modifier = modifier.fillMaxSize()) {
        // The method reference keeps NotificationsContent free of the view model, so it can also
        // be rendered from a fixed state with its default no-op handler.
        NotificationsContent(context = context, uiState = uiState, onNotificationClicked = viewModel::onNotificationClicked)
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun NotificationsContent(
    context: Context,
    uiState: NotificationsUIState,
    onNotificationClicked: (Context, Notification) -> Unit = { _, _ -> },
) {
    when (uiState) {
        NotificationsUIState.Loading -> LoadingStateStandard()
        NotificationsUIState.Empty, NotificationsUIState.Error -> EmptyStateStandard()
        is NotificationsUIState.Success -> LazyColumn(
            modifier = Modifier.fillMaxSize().padding(BelvirexTheme.spacing.margin),
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
        ) {
            // Items keep the view model's order, newest createdAt first. A notification with no
            // imageUrl shows the placeholder icon, and one with no createdAt shows an empty date
            // instead of a long-style date in the default locale.
            items(uiState.notifications) { notification ->
                NotificationCard(
                    notificationImage = {
                        notification.imageUrl?.let { url ->
                            GlideImage(model = url, contentDescription = null, modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium))
                        } ?: Icon(
                            painter = painterResource(R.drawable.placeholder),
                            contentDescription = null,
                            modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
                        )
                    },
                    title = uiState.title.orEmpty(),
                    date = notification.createdAt?.let { DateFormat.getDateInstance(DateFormat.LONG).format(it) }.orEmpty(),
                    heading = notification.title.orEmpty(),
                    message = notification.message.orEmpty(),
                    clickFunction = { onNotificationClicked(context, notification) },
                )
            }
        }
    }
}

/** One notification: its image, the sender, the date, the heading and the message. */
@Composable
fun NotificationCard(
    notificationImage: @Composable () -> Unit,
    title: String,
    date: String,
    heading: String,
    message: String,
    clickFunction: () -> Unit,
    topRightIcon: (@Composable () -> Unit)? = null,
) {
    // Padding comes after clickable, so the padded area is part of the tap target.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = clickFunction).padding(BelvirexTheme.spacing.gutter),
        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
    ) {
        notificationImage()
        // weight(1f) gives the text column whatever width is left after the image and the optional
        // trailing icon.
        Column(modifier = Modifier.weight(1f)) {
            Row {
                // The weight pushes the date to the right edge and lets a long sender name give up
                // space before the date does.
                Text(text = title, style = BelvirexTheme.typography.supportingText, modifier = Modifier.weight(1f))
                Text(text = date, style = BelvirexTheme.typography.supportingText)
            }
            Text(text = heading, style = BelvirexTheme.typography.mainTextSemibold)
            Text(text = message, style = BelvirexTheme.typography.mainText)
        }
        // Drawn only when a caller passes an icon; NotificationsContent never does.
        topRightIcon?.invoke()
    }
}
