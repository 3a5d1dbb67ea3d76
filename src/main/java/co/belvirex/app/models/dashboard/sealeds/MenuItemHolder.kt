package co.belvirex.app.models.dashboard.sealeds

import co.belvirex.app.models.app.MenuEntry

/**
 * A row of the main side menu: a screen entry or the country (currency) picker.
 */
public sealed class MenuItemHolder {

    public data class Text(
        val menuEntry: MenuEntry?,
        val showMenuIcons: Boolean = true
    ) : MenuItemHolder()

    public data class CountrySpinner(
        val selectedPosition: Int,
        val options: List<String>
    ) : MenuItemHolder()
}
