package co.belvirex.commondomain.repositories

import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem

/**
 * Holds the custom block items a shopper tried to add before logging in (gated login), to add them once logged in.
 */
interface GatedLoginRepositoryInterface {
    /** Whether the gated login finished with the shopper logged in. */
    var gatedLoginComplete: Boolean

    /** Whether adding to the cart must wait for a login first. */
    val shouldLaunchGatedLoginDialog: Boolean

    fun setCustomBlockPendingItems(items: List<CustomBlockCartItem>)

    /**
     * The items stored for after login; adding them does not remove them.
     */
    fun getCustomBlockPendingItems(): List<CustomBlockCartItem>

    /**
     * Drops the pending items, so a later login does not add them a second time.
     */
    fun clearPendingItems()
}
