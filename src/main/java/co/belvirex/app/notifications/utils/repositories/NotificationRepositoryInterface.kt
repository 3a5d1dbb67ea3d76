/*
 * Contract for the notification repository: one suspending fetch that returns an immutable list
 * and is declared to throw LoadNotificationException.
 */
package co.belvirex.app.notifications.utils.repositories

import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import kotlinx.collections.immutable.ImmutableList

interface NotificationRepositoryInterface {
    @Throws(FeatureException.LoadNotificationException::class)
    suspend fun fetchNotifications() : ImmutableList<Notification>
}
