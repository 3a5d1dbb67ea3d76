package co.belvirex.commondomain.utils

import co.belvirex.commondomain.navigation.NavRoutes
import co.belvirex.multiplatform.models.appconfig.Destination

/**
 * Turns a configured [Destination] into the app's route, or null when the app has no screen for it.
 */
class DestinationProcessor(private val destination: Destination) {
    fun toRoute(): String? = when (destination.type) {
        Destination.Type.INTERNAL -> NavRoutes.fromString(destination.url)
        // A web destination without a url has no route.
        Destination.Type.WEB -> destination.url?.let { NavRoutes.webViewWithUrl(it) }
        // A destination with no type has no route.
        null -> null
    }
}
