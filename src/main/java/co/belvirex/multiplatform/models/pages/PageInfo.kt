/*
 * Represents a page ready to show: a web page, the account menu, the cart, or a list of blocks.
 */
package co.belvirex.multiplatform.models.pages

import co.belvirex.multiplatform.models.appconfig.NavItemConfig
import co.belvirex.multiplatform.models.components.Component
import co.belvirex.multiplatform.models.pages.cart.CartPageSettings
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList

/**
 * A page parsed for display.
 */
sealed class PageInfo {
    data class Hybrid(
        val contentUrl: String,
        val titleBarCenter: String,
        val isCustomerAuthRequired: Boolean,
    ) : PageInfo()

    /**
     * Account menu entries are limited to icon items.
     */
    data class Account(val menu: PersistentList<NavItemConfig.NavItemIcon>) : PageInfo()

    data class Cart(val cartPageSettings: CartPageSettings) : PageInfo()

    /**
     * Blocks come in three ordered lists: stickyHeader, scrollableContent and stickyFooter.
     */
    data class Blocks(
        val pageTitle: String,
        val displayTitle: Boolean,
        val isCustomerAuthRequired: Boolean,
        val stickyHeader: ImmutableList<Component>,
        val scrollableContent: ImmutableList<Component>,
        val stickyFooter: ImmutableList<Component>,
    ) : PageInfo()
}
