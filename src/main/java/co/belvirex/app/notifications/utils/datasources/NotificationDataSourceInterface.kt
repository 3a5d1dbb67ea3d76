/*
 * Contract for notification sources: one suspending fetch that returns an immutable list and is
 * declared to throw LoadNotificationException.
 */
package co.belvirex.app.notifications.utils.datasources

import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import kotlinx.collections.immutable.ImmutableList

interface NotificationDataSourceInterface {
    @Throws(FeatureException.LoadNotificationException::class)
    suspend fun fetchNotifications() : ImmutableList<Notification>
}
