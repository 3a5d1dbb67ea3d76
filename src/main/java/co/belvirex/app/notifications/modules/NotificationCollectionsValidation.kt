/*
 * Wraps one collections validation as a suspend function object: the view model, IDs and
 * notifications are captured at construction and passed on when it is invoked with any scope.
 */
package co.belvirex.app.notifications.modules

import co.belvirex.app.notifications.model.Notification
import kotlinx.coroutines.CoroutineScope

/**
 * Validates the collections referenced by the given notifications.
 */
internal class NotificationCollectionsValidation(
    private val viewModel: NotificationsViewModel,
    private val collectionIds: List<String>,
    private val notifications: List<Notification>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the view model call returns, so a caller awaiting invoke waits for the
        // validation.
        viewModel.validateNotificationsCollections(collectionIds, notifications)
    }
}
