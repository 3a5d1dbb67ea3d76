package co.belvirex.commonandroid.extensions.navigation

import android.app.Activity
import androidx.navigation.NavController

/**
 * Navigates up, or finishes [activity] when there is nothing to go up to. Always handles the up action.
 */
fun NavController.navigateUpOrFinish(activity: Activity): Boolean {
    if (!navigateUp()) {
        activity.finish()
    }
    // Always true: the up action counts as handled either way.
    return true
}

/**
 * Whether this controller's destinations are known by route (a graph built with routes)
 * rather than by id (an XML graph), so that navigation goes through [NavController.navigate] with a route.
 */
fun NavController.navigateByRoute(): Boolean = currentDestination?.route != null

/**
 * Same JVM signature as the extension, hence the distinct name.
 */
@JvmName("navigatesByRoute")
fun navigateByRoute(navController: NavController): Boolean = navController.navigateByRoute()
