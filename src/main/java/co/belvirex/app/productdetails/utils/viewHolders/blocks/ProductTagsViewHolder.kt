/*
 * Binds a tags block by building a fresh ProductTagsAdapter from the item's tags on every bind; it
 * takes no payloads, so tags change only on a full rebind.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductTagsBinding
import co.belvirex.app.productdetails.utils.adapters.ProductTagsAdapter
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductTagsViewItem

class ProductTagsViewHolder(parent: ViewGroup) :
    PDPBlockViewHolder(parent, R.layout.item_block_product_tags) {

    private val binding = ItemBlockProductTagsBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        // A block of another type returns early and keeps the previous adapter.
        val viewItem = block as? ProductTagsViewItem ?: return
        binding.tagsRecyclerView.adapter = ProductTagsAdapter(viewItem.tags)
    }
}
