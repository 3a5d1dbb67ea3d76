/*
 * Supplies notifications from the Sailthru message inbox, mapping each message through
 * asNotification. It throws LoadNotificationException when no Sailthru instance exists.
 */
package co.belvirex.app.notifications.utils.datasources

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.extensions.asNotification
import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commondomain.integrations.IntegrationValues
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

object SailthruNotificationDataSource: NotificationDataSourceInterface {
    /**
     * Evaluated again on every access, and false when no Sailthru integration is found.
     */
    val isEnabled: Boolean
        get() = IntegrationHelper.getIntegration(IntegrationValues.SAILTHRU)?.enabled ?: false

    @Throws(FeatureException.LoadNotificationException::class)
    override suspend fun fetchNotifications(): ImmutableList<Notification> {
        if (Sailthru.instance == null) {
            throw FeatureException.LoadNotificationException()
        }

        val messages = Sailthru.instance?.getMessages()
        // A null message list gives an empty result rather than an error.
        return messages?.map { it.asNotification() }.orEmpty().toImmutableList()
    }
}
