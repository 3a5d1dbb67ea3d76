/*
 * Fetches notifications from the Parse cloud function, passing the stored app id or, when that is
 * blank, the build app id. Each returned ParseObject's data map is turned into JSON, read by Gson
 * into a Notification and stamped with the object's creation time. Objects that fail to convert
 * are dropped, and only notifications whose isLive is true are returned.
 */
package co.belvirex.app.notifications.utils.datasources

import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.utilities.extensions.kotlin.getIfNotBlank
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.parse.ParseObject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import org.json.JSONObject

object BelvirexNotificationDataSource: NotificationDataSourceInterface {
    private const val NOTIFICATION_DATE_FORMAT = "EEE MMM dd HH:mm:ss z yyyy"
    /**
     * Built on first use and reused for every fetch. Date fields in the payload must match
     * NOTIFICATION_DATE_FORMAT, or Gson throws and the catch below drops that item.
     */
    private val gson: Gson by lazy { GsonBuilder().setDateFormat(NOTIFICATION_DATE_FORMAT).create() }

    override suspend fun fetchNotifications(): ImmutableList<Notification> {
        val params = mapOf(
            "appId" to PreferencesHelper.getInstance().appId.getIfNotBlank { BuildConfigUtil().appId }
        )

        return ParseHelper.callFunctionInBackground<ArrayList<ParseObject>>("mobile_getNotifications", params).parseNotifications()
    }

    private fun ArrayList<ParseObject>.parseNotifications(): ImmutableList<Notification> {
        val result = map {
            try {
                val json = JSONObject(it.getMap<Any>("data")).toString()
                val notification: Notification = gson.fromJson(json, Notification::class.java)
                notification.createdAt = it.createdAt
                notification
            } catch (exception : Exception) {
                null
            }
        }.filterNotNull()

        // Comparing with true also drops notifications whose isLive is null.
        return result.filter { it.isLive == true }.toImmutableList()
    }
}
