/*
 * Shows a subscription block's text in a single view.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockSubscriptionBinding
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.SubscriptionViewItem

internal class SubscriptionViewHolder(parent: ViewGroup) : PDPBlockViewHolder(
    parent,
    R.layout.item_block_subscription
) {

    private val binding = ItemBlockSubscriptionBinding.bind(this.itemView)

    /**
     * A block of any other type leaves the previous text in place.
     */
    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? SubscriptionViewItem)?.let { item ->
            binding.subscriptionView.text = item.text
        }
    }
}
