package co.belvirex.app.notifications.utils.extensions

import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.utils.sailthru.Sailthru

/** The Sailthru inbox message as an inbox notification. */
fun Sailthru.Message.asNotification(): Notification =
    Notification(message = text, title = title, imageUrl = imageUrl, isLive = true).also { it.createdAt = createdAt }
