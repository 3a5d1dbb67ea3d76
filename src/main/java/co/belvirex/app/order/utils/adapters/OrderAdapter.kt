/*
 * Shows a list of orders in a RecyclerView, creating one OrderViewHolder per row and passing row
 * taps to the listener given at construction.
 */
package co.belvirex.app.order.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.order.utils.llisteners.OnOrderClickListener
import co.belvirex.app.order.utils.viewHolders.OrderViewHolder
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.commerce.BelvirexOrder

class OrderAdapter(
    private val ordersClickListener: OnOrderClickListener
) : RecyclerView.Adapter<OrderViewHolder>() {

    /**
     * Every assignment redraws all rows through notifyDataSetChanged, so assigning a new list is
     * what refreshes the screen.
     */
    var orders: List<BelvirexOrder> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderViewHolder(parent)

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // A position outside the list leaves the row unbound.
        orders.getOrNull(position)?.apply {
            holder.order = this

            holder.itemView.setSafeOnClickListener { ordersClickListener.onOrderClick(this) }
        }
    }
}
