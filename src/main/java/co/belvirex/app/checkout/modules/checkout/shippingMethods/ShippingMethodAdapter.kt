/*
 * Shows shipping methods in a RecyclerView. Each row gets a view holder that reports to the given
 * listener and is bound to its item. ListAdapter diffs list updates using whole-object equality.
 */
package co.belvirex.app.checkout.modules.checkout.shippingMethods

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import co.belvirex.app.models.checkout.ShippingMethod

class ShippingMethodAdapter(
    private val shippingMethodListener: ShippingMethodListener
) : ListAdapter<ShippingMethod, ShippingMethodViewHolder>(ShippingMethodDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShippingMethodViewHolder =
        ShippingMethodViewHolder(parent = parent, listener = shippingMethodListener)

    override fun onBindViewHolder(holder: ShippingMethodViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    private class ShippingMethodDiffCallback : DiffUtil.ItemCallback<ShippingMethod>() {

        /**
         * Identity and contents both use equals. So any changed field makes DiffUtil see the row
         * as removed and inserted, not updated in place.
         */
        override fun areItemsTheSame(oldItem: ShippingMethod, newItem: ShippingMethod): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: ShippingMethod, newItem: ShippingMethod): Boolean =
            oldItem == newItem
    }
}
