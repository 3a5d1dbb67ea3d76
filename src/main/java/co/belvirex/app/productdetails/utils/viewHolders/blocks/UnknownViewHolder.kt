package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem

//ViewHolder for PDP Block which is unidentified
internal class UnknownViewHolder(parent: ViewGroup) : PDPBlockViewHolder(parent, R.layout.item_block_unknown) {

    /**
     * Binding does nothing, so the static layout is shown unchanged.
     */
    override fun onItemChanged(block: PDPBlockViewItem) {
        //No data to display
    }
}
