/*
 * Renders the mixed list of headers and subscription rows, picking a holder type for each row.
 * Replacing items redraws everything, and each holder's bind receives its row's SubscriptionItem.
 */
package co.belvirex.app.subscriptions.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.subscriptions.utils.listeners.SubscriptionListener
import co.belvirex.app.subscriptions.utils.sealeds.SubscriptionItem
import co.belvirex.app.subscriptions.utils.viewholders.SubscriptionItemViewHolder
import co.belvirex.app.subscriptions.utils.viewholders.SubscriptionViewHolder
import co.belvirex.app.subscriptions.utils.viewholders.SubscriptionsHeaderViewHolder

class SubscriptionsAdapter(private val listener: SubscriptionListener) : RecyclerView.Adapter<SubscriptionItemViewHolder>() {

    var items: List<SubscriptionItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Any row that is not a Header counts as CELL, so a new SubscriptionItem subtype would get a
     * subscription holder.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is SubscriptionItem.Header) HEADER else CELL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionItemViewHolder =
        if (viewType == HEADER) SubscriptionsHeaderViewHolder(parent) else SubscriptionViewHolder(parent, listener)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SubscriptionItemViewHolder, position: Int) = holder.bind(items[position])

    private companion object {
        const val HEADER = 0
        const val CELL = 1
    }
}
