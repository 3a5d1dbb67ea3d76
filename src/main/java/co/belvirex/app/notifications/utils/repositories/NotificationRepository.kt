/*
 * Routes notification fetches to the Sailthru source when that integration is enabled and to the
 * Parse-backed source otherwise. The chosen source's list and exceptions pass through unchanged.
 */
package co.belvirex.app.notifications.utils.repositories

import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.datasources.NotificationDataSourceInterface
import co.belvirex.app.notifications.utils.datasources.SailthruNotificationDataSource
import co.belvirex.app.notifications.utils.datasources.BelvirexNotificationDataSource
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import kotlinx.collections.immutable.ImmutableList

object NotificationRepository: NotificationRepositoryInterface {
    /**
     * Read once, when the object is first initialized, so turning the integration on or off later
     * in the process does not switch sources.
     */
    private val isSailthruEnabled: Boolean = SailthruNotificationDataSource.isEnabled
    private val dataSource: NotificationDataSourceInterface
        get() = when (isSailthruEnabled) {
            true -> SailthruNotificationDataSource
            false -> BelvirexNotificationDataSource
        }

    @Throws(FeatureException.LoadNotificationException::class)
    override suspend fun fetchNotifications(): ImmutableList<Notification> {
        return dataSource.fetchNotifications()
    }
}
