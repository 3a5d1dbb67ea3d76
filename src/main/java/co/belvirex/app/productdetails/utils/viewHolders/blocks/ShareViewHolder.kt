/*
 * Makes the whole share block clickable and passes the block's share message to the listener's
 * shareProduct.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ShareViewItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

internal class ShareViewHolder(parent: ViewGroup, private val listener: PDPStateListener) : PDPBlockViewHolder(
    parent,
    R.layout.item_block_share
) {


    /**
     * The click listener is set again on each bind, so a recycled view shares the current item's
     * message.
     */
    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? ShareViewItem)?.let { item ->
            itemView.setSafeOnClickListener { listener.shareProduct(item.shareMessage) }
        }
    }
}
