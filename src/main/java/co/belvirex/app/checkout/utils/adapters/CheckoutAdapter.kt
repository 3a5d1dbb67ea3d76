/*
 * Shows a checkout screen as a single RecyclerView list of mixed CheckoutItem rows.
 * getItemViewType reads each item's viewType, onCreateViewHolder maps that number to a holder
 * built with the matching listener, and onBindViewHolder casts the item at the same position to
 * the subtype that holder expects. Each subtype's viewType must therefore match the holder created
 * for that number.
 */
package co.belvirex.app.checkout.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.utils.listeners.CreditCardListener
import co.belvirex.app.checkout.utils.listeners.SelectedStoreListener
import co.belvirex.app.checkout.utils.listeners.SessionListener
import co.belvirex.app.checkout.utils.listeners.ShippingListener
import co.belvirex.app.checkout.utils.listeners.SummaryListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.checkout.utils.viewholders.CreditCardViewHolder
import co.belvirex.app.checkout.utils.viewholders.PaymentViewHolder
import co.belvirex.app.checkout.utils.viewholders.SelectedStoreViewHolder
import co.belvirex.app.checkout.utils.viewholders.SessionViewHolder
import co.belvirex.app.checkout.utils.viewholders.ShippingViewHolder
import co.belvirex.app.checkout.utils.viewholders.SummaryViewHolder

class CheckoutAdapter(
    private val sessionListener: SessionListener,
    private val creditCardListener: CreditCardListener,
    private val summaryListener: SummaryListener,
    private val shippingListener: ShippingListener,
    private val selectedStoreListener: SelectedStoreListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list replaces the old one and rebinds every visible row, with no per-item
     * diffing.
     */
    var items: List<CheckoutItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types come from CheckoutItem.viewType
        return when (viewType) {
            0 -> SessionViewHolder(parent, sessionListener)
            1 -> ShippingViewHolder(parent, shippingListener)
            2 -> CreditCardViewHolder(parent, creditCardListener)
            // PaymentViewHolder is the only holder built without a listener.
            3 -> PaymentViewHolder(parent)
            // Any number not listed, including 4, falls through to SummaryViewHolder, so Summary
            // items need a viewType outside 0–3 and 5.
            5 -> SelectedStoreViewHolder(parent, selectedStoreListener)
            else -> SummaryViewHolder(parent, summaryListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws ClassCastException if the item does not match its holder; for example,
        // an item with viewType 2 gets a CreditCardViewHolder and must be
        // CheckoutItem.CardPayment.
        when (holder) {
            is SessionViewHolder -> holder.bind(items[position] as CheckoutItem.Session)
            is SelectedStoreViewHolder -> holder.bind(items[position] as CheckoutItem.SelectedStore)
            is ShippingViewHolder -> holder.bind(items[position] as CheckoutItem.Shipping)
            is CreditCardViewHolder -> holder.bind(items[position] as CheckoutItem.CardPayment )
            is PaymentViewHolder -> holder.bind(items[position] as CheckoutItem.Payment )
            is SummaryViewHolder -> holder.bind(items[position] as CheckoutItem.Summary )
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }
}
