/*
 * Declares the callback for taps on a main-menu item.
 */
package co.belvirex.app.utils.listeners

import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder

interface MainMenuItemClickListener {
    fun onMainMenuItemClicked(menuItemHolder: MenuItemHolder)
}
