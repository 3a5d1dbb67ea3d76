/*
 * Covers navigation to a product by raw id with an optional variant and its view source, or to a
 * collection by raw id. It also covers cart changes in batches of custom block cart items, adding
 * and removing discounts, toasts, scrolling relative to a block position, and general state change
 * actions.
 */
package co.belvirex.app.dashboard.utils.listeners

import co.belvirex.app.dashboard.utils.sealeds.DashboardAction
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import com.belvirex.tracker.events.ProductViewSource

/** What the blocks of a home tab ask of the tab. */
interface DashboardStateListener {
    fun onStateChanged(action: DashboardAction)
    fun openProduct(productRawId: String, variantRawId: String?, productViewSource: ProductViewSource)
    fun addToCart(cartItems: List<CustomBlockCartItem>)
    fun removeFromCart(cartItems: List<CustomBlockCartItem>)
    fun showToast(toast: String, toastType: ToastType)
    fun openCollection(collectionRawId: String)
    fun applyDiscount(discount: String)
    fun removeDiscounts()
    fun scrollToTop(blockPosition: Int)
    fun scrollToBottom(blockPosition: Int)
}
