package co.belvirex.app.utils.navigation

import android.content.Context
import co.belvirex.commondomain.interfaces.GenericNavigatorInterface
import co.belvirex.commondomain.utils.DestinationProcessor
import co.belvirex.multiplatform.models.appconfig.Destination

/**
 * Opens a configured destination: its route is shown by the main screen.
 */
object GenericNavigator : GenericNavigatorInterface {

    override fun navigateToDestination(context: Context, destination: Destination) {
        // A destination with no route opens nothing.
        val route = DestinationProcessor(destination).toRoute() ?: return
        // The route reaches the main screen under ROUTE in its next-screen data.
        MainNavigator.openMainActivity(context, mapOf(MainNavigator.ROUTE to route))
    }
}
