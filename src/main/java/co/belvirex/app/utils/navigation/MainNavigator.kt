/*
 * Builds and starts the intent for the main screen. It carries the next-screen map, an optional
 * data URI and flags that reuse an existing main activity.
 */
package co.belvirex.app.utils.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the main screen with the next-screen data from the splash (product, collection, url, cart ...).
 */
object MainNavigator {

    const val NEXT_SCREEN_DATA: String = "next_screen_data"
    const val ROUTE: String = "route"

    fun getMainActivityIntent(context: Context, map: Map<String, String?>, uri: Uri? = null): Intent {
        return NavigationIntents.intentFor(context.packageName, NavigationIntents.MAIN_ACTIVITY).apply {
            // The whole map is stored under one key and each entry is also stored as its own
            // extra. For example, {route=x} gives next_screen_data={route=x} and route="x".
            putExtra(NEXT_SCREEN_DATA, HashMap(map))
            map.forEach { (key, value) -> putExtra(key, value) }
            data = uri
            // NEW_TASK allows starting from any context, and CLEAR_TOP closes the screens above an
            // existing main activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    fun openMainActivity(context: Context, map: Map<String, String?>, uri: Uri? = null) {
        context.startActivity(getMainActivityIntent(context, map, uri))
    }
}
