/*
 * Builds one cart list from header, cart and footer item lists, and maps each item's viewType
 * ordinal to a view holder class. items() is the single source of positions: getItemCount,
 * getItemViewType and onBindViewHolder all read it, so a position means the same element in all
 * three. Header and footer setters refresh the whole list. cartViewItems does not, so callers
 * holding CartViewItemsAdapterInterface use the notify...InAdapter wrappers after changing it.
 * Attach and detach callbacks forward holders to the impression monitor and to holders that
 * implement AttachedToWindowListener.
 */
package co.belvirex.app.cart.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import co.belvirex.app.cart.databinding.ItemEmptyCartBinding
import co.belvirex.app.cart.databinding.ItemProtectionToggleBinding
import co.belvirex.app.cart.databinding.ItemRouteBinding
import co.belvirex.app.cart.modules.cart.CartViewModel
import co.belvirex.app.cart.utils.enums.CartAdapterEnum
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.app.cart.utils.viewHolders.CartProductVariantViewHolder
import co.belvirex.app.cart.utils.viewHolders.CartProductVariantViewHolderListener
import co.belvirex.app.cart.utils.viewHolders.CustomCartViewItemViewHolder
import co.belvirex.app.cart.utils.viewHolders.EmptyCartViewHolder
import co.belvirex.app.cart.utils.viewHolders.EmptyCartViewHolderListener
import co.belvirex.app.cart.utils.viewHolders.GWPItemViewHolder
import co.belvirex.app.cart.utils.viewHolders.ProtectionToggleViewHolder
import co.belvirex.app.cart.utils.viewHolders.ProtectionViewHolderListener
import co.belvirex.app.cart.utils.viewHolders.RouteItemViewHolder
import co.belvirex.commondomain.interfaces.WebChromeClientListener
import co.belvirex.commonui.helpers.CustomBlockWebViewCache
import co.belvirex.commonui.helpers.ViewHolderImpressionMonitor
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.commonui.listeners.AttachedToWindowListener
import com.bumptech.glide.RequestManager

internal class CartViewItemsAdapter(private val glideManager: RequestManager,
                                    private val listener: CartViewItemsAdapterListener,
                                    private val customBlockWebViewCache: CustomBlockWebViewCache,
                                    private val webChromeClientListener: WebChromeClientListener,
                                    private val viewHolderImpressionMonitor: ViewHolderImpressionMonitor,
                                    private val viewModel: CartViewModel): RecyclerView.Adapter<ViewHolder>(),
    CartViewItemsAdapterInterface {

    /**
     * Assignment here does not notify RecyclerView. Follow every change with the matching
     * notify...InAdapter call, or the positions RecyclerView holds will disagree with items().
     */
    override var cartViewItems: List<CartViewItem> = listOf()

    /**
     * While cartViewItems contains EmptyItem the headers are not shown, but setting them still
     * triggers a full refresh.
     */
    override var headerItems = listOf<CartViewItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override var footerItems = listOf<CartViewItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Positions passed to these wrappers index into items(), not cartViewItems. With headers
     * present, a cart index must be offset by headerItems.size: with 2 headers, cart index 0 is
     * position 2.
     */
    override fun notifyItemRemovedInAdapter(position: Int) {
        notifyItemRemoved(position)
    }

    override fun notifyItemInsertedInAdapter(position: Int) {
        notifyItemInserted(position)
    }

    override fun notifyItemRangeRemovedInAdapter(positionStart: Int, itemCount: Int) {
        notifyItemRangeRemoved(positionStart, itemCount)
    }

    override fun notifyItemChangedInAdapter(position: Int) {
        notifyItemChanged(position)
    }

    override fun notifyDataSetChangedInAdapter() {
        notifyDataSetChanged()
    }

    /**
     * Create a new item ViewHolder object to display in the RecyclerView.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {

        // viewType is the ordinal returned by getItemViewType. Any ordinal not matched falls to
        // the empty-cart holder, so a new CartAdapterEnum value needs a branch here and in
        // onBindViewHolder.
        return when (viewType) {
            CartAdapterEnum.PRODUCT.ordinal -> {
                // The constructor's listener is cast to each holder's listener interface. If it
                // lacks the interface needed for a view type that appears, creating that holder
                // throws ClassCastException.
                CartProductVariantViewHolder(glideManager, parent, listener as CartProductVariantViewHolderListener)
            }
            CartAdapterEnum.GWP_ITEM.ordinal -> {
                GWPItemViewHolder(glideManager, parent, listener as CartProductVariantViewHolderListener)
            }
            CartAdapterEnum.PROTECTION.ordinal -> {
                val view = ItemProtectionToggleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ProtectionToggleViewHolder(view, listener as ProtectionViewHolderListener)
            }
            CartAdapterEnum.ROUTE_PROTECTION_ITEM.ordinal -> {
                val view = ItemRouteBinding.inflate(LayoutInflater.from(parent.context))
                RouteItemViewHolder(view)
            }
            CartAdapterEnum.CUSTOM_CART_ITEM.ordinal -> {
                        CustomCartViewItemViewHolder(
                            parent = parent,
                            webChromeClientListener = webChromeClientListener,
                            viewModel = viewModel,
                            cartCustomBlockWebViewCache = customBlockWebViewCache
                        )
            }
            else -> {
                // This covers every ordinal not listed above, not only the empty-cart type.
                val view = ItemEmptyCartBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyCartViewHolder(view, listener as EmptyCartViewHolderListener)
            }
        }
    }

    /**
     * items() builds a new concatenated list on each call when the cart is not empty.
     */
    override fun getItemCount(): Int = items().size

    override fun getItemViewType(position: Int): Int {
        // A position at or beyond items().size throws IndexOutOfBoundsException.
        return items()[position].viewType.ordinal
    }

    /**
     * When EmptyItem is present only cartViewItems is shown. Headers [A], cart [EmptyItem],
     * footers [B] give [EmptyItem], count 1. Cart [P1, P2] instead gives [A, P1, P2, B], count 4.
     */
    override fun items(): List<CartViewItem> = if (cartViewItems.contains(CartViewItem.EmptyItem)) {
        cartViewItems
    } else {
        headerItems + cartViewItems + footerItems
    }

    /**
     * Replace the contents of a ViewHolder (invoked by the layout manager).
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Each item is cast to the CartViewItem subclass that matches its viewType. An item whose
        // viewType disagrees with its class throws ClassCastException here.
        when (getItemViewType(position)) {
            CartAdapterEnum.PRODUCT.ordinal -> {
                (holder as CartProductVariantViewHolder).setupView(items()[position] as CartViewItem.Product)
            }
            CartAdapterEnum.GWP_ITEM.ordinal -> {
                (holder as GWPItemViewHolder).setupView(items()[position] as CartViewItem.GWPItem)
            }
            CartAdapterEnum.PROTECTION.ordinal -> {
                (holder as ProtectionToggleViewHolder).bind(items()[position] as CartViewItem.OrderProtectionToggle)
            }
            CartAdapterEnum.ROUTE_PROTECTION_ITEM.ordinal -> {
                (holder as RouteItemViewHolder).bind(items()[position] as CartViewItem.RouteItem)
            }
            CartAdapterEnum.CUSTOM_CART_ITEM.ordinal -> {
                (holder as CustomCartViewItemViewHolder).bindCustomBlockItem(items()[position] as CartViewItem.CustomViewItem)
            }
            else -> {
                (holder as EmptyCartViewHolder).bind()
            }
        }
    }

    /**
     * The two interfaces are checked independently, so a holder may implement both, either or
     * neither.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        if (holder is ViewHolderImpression) {
            viewHolderImpressionMonitor.onViewAttachedToWindow(holder)
        }
        // Trigger attachedToWindowListener if attached
        (holder as? AttachedToWindowListener)?.attach()
    }

    /**
     * Detach mirrors attach, so each holder that received an attach call from this adapter gets
     * the matching detach call.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        if (holder is ViewHolderImpression) {
            viewHolderImpressionMonitor.onViewDetachedFromWindow(holder)
        }
        // Trigger attachedToWindowListener if attached
        (holder as? AttachedToWindowListener)?.detach()
    }
}
