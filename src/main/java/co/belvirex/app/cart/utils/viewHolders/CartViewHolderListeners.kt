/*
 * Callbacks raised by cart rows: product rows open a variant and change quantity, the protection
 * row opens its info and flips its switch, and the empty-cart row supplies its shopping button
 * action.
 */
package co.belvirex.app.cart.utils.viewHolders

import co.belvirex.app.models.cart.CartItem
import com.shopify.buy3.Storefront

interface CartProductVariantViewHolderListener {
    fun onProductVariantClicked(product: Storefront.Product, variantId: String?)
    fun onIncreaseItemCount(cartItem: CartItem)
    fun onDecreaseItemCount(cartItem: CartItem)

    /** A gift's row can only be decreased. */
    fun onDecreaseItem(cartItem: CartItem) = onDecreaseItemCount(cartItem)
}

interface ProtectionViewHolderListener {
    fun onLearnMoreClick()
    fun toggleOrderProtection(isActive: Boolean)
}

interface EmptyCartViewHolderListener {
    val onGoShoppingButton: () -> Unit
}
