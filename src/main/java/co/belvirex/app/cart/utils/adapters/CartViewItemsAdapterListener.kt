/*
 * Defines two contracts for the cart list. The listener merges the product, protection and
 * empty-cart row callbacks with closing the cart, so one object answers every row. The adapter
 * interface exposes the cart, header and footer item lists with notify calls, so callers can
 * change the rows and report which changed.
 */
package co.belvirex.app.cart.utils.adapters

import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.cart.utils.viewHolders.CartProductVariantViewHolderListener
import co.belvirex.app.cart.utils.viewHolders.EmptyCartViewHolderListener
import co.belvirex.app.cart.utils.viewHolders.ProtectionViewHolderListener

interface CartViewItemsAdapterListener :
    CartProductVariantViewHolderListener, ProtectionViewHolderListener, EmptyCartViewHolderListener {
    fun onCloseCart()
}

interface CartViewItemsAdapterInterface {
    var cartViewItems: List<CartViewItem>
    var headerItems: List<CartViewItem>
    var footerItems: List<CartViewItem>
    fun notifyItemRemovedInAdapter(position: Int)
    fun notifyItemInsertedInAdapter(position: Int)
    fun notifyItemRangeRemovedInAdapter(positionStart: Int, itemCount: Int)
    fun notifyItemChangedInAdapter(position: Int)
    fun notifyDataSetChangedInAdapter()
    fun items(): List<CartViewItem>
}
