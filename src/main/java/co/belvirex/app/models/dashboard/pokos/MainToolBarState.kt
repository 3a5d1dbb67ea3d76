package co.belvirex.app.models.dashboard.pokos

/**
 * The main screen's toolbar: its title and whether it shows the side-menu button and the cart.
 */
public data class MainToolBarState(
    val title: String? = null,
    val showSideMenuButton: Boolean = false,
    val showCart: Boolean = false,
    val cartItemsCount: Int = 0
)
