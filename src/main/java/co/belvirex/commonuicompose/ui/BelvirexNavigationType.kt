/*
 * Sealed choice between bottom navigation and a drawer, both holding the NavHostController; the
 * drawer variant also carries its open callback.
 */
package co.belvirex.commonuicompose.ui

import androidx.navigation.NavHostController

sealed class BelvirexNavigationType {
    data class BottomNavigation(val navController: NavHostController) : BelvirexNavigationType() {
        companion object {
            const val MAX_DESTINATIONS = 5
        }
    }

    data class NavigationDrawer(
        val navController: NavHostController,
        val openDrawer: () -> Unit
    ) : BelvirexNavigationType()
}
