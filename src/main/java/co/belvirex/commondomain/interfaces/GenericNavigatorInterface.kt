/*
 * Declares navigation to a configured destination, started from a given Context.
 */
package co.belvirex.commondomain.interfaces

import android.content.Context
import co.belvirex.multiplatform.models.appconfig.Destination

interface GenericNavigatorInterface {
    fun navigateToDestination(context: Context, destination: Destination)
}
