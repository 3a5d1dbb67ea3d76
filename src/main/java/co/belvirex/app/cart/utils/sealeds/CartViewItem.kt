package co.belvirex.app.cart.utils.sealeds

import co.belvirex.app.cart.utils.enums.CartAdapterEnum
import co.belvirex.app.models.cart.CartItem
import kotlinx.coroutines.flow.StateFlow

/**
 * A row of the cart's list.
 */
sealed class CartViewItem(val viewType: CartAdapterEnum) {

    /**
     * Each subtype fixes its own viewType, which picks the row layout.
     */
    data class Product(val cartItem: CartItem) : CartViewItem(CartAdapterEnum.PRODUCT)

    data class GWPItem(val cartItem: CartItem) : CartViewItem(CartAdapterEnum.GWP_ITEM)

    /** The Route protection line, with the vendor's icon. */
    data class RouteItem(val item: CartItem, val icon: String) : CartViewItem(CartAdapterEnum.ROUTE_PROTECTION_ITEM)

    /** The order protection switch; [isClickable] is false while a quote is being fetched. */
    data class OrderProtectionToggle(val isChecked: Boolean, val isRoute: Boolean) : CartViewItem(CartAdapterEnum.PROTECTION) {
        /**
         * Clickable exactly when [isRoute]. The checked state plays no part.
         */
        val isClickable: Boolean
            get() = isRoute
    }

    /**
     * A single shared instance, so every empty cart uses the same row.
     */
    object EmptyItem : CartViewItem(CartAdapterEnum.EMPTY)

    data class CustomViewItem(
        val blockId: String,
        val customBlockId: String,
        val url: String,
        val multiplier: Float?,
        val variables: StateFlow<Map<String, Any>>,
    ) : CartViewItem(CartAdapterEnum.CUSTOM_CART_ITEM)
}
