package co.belvirex.app.utils.dialogs.gatedlogin

import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.repositories.GatedLoginRepositoryInterface

/**
 * The gated login of the store: when on, a shopper who is not logged in must log in before adding to the cart; the
 * items they tried to add wait here until they have.
 */
object GatedLoginRepository : GatedLoginRepositoryInterface {

    /** Whether the store gates add-to-cart behind a login (Java system property `belvirex.gatedLogin`). */
    var isGatedLoginEnabled: Boolean = System.getProperty("belvirex.gatedLogin")?.toBoolean() ?: false

    /**
     * Callers set this once login ends. clearPendingItems resets it.
     */
    override var gatedLoginComplete: Boolean = false

    /**
     * Each set replaces the whole list, so only the last items handed over wait.
     */
    private var pendingItems: List<CustomBlockCartItem> = emptyList()

    /** Whether adding to the cart must wait for a login first. */
    override val shouldLaunchGatedLoginDialog: Boolean
        get() = isGatedLoginEnabled && !UserRepository.isUserLoggedIn()

    override fun setCustomBlockPendingItems(items: List<CustomBlockCartItem>) {
        pendingItems = items
    }

    override fun getCustomBlockPendingItems(): List<CustomBlockCartItem> = pendingItems

    /**
     * Clears both the waiting items and the flag, so the next gated add starts over.
     */
    override fun clearPendingItems() {
        pendingItems = emptyList()
        gatedLoginComplete = false
    }
}
