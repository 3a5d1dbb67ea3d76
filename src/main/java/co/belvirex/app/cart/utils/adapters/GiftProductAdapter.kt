/*
 * Shows gift products through ListAdapter, which compares each list given to submitList with
 * GiftProductItemDiffCallback and updates only the rows that differ. Every holder gets the same
 * Glide manager and selection callback, and the callback is invoked with the item that was
 * selected.
 */
package co.belvirex.app.cart.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.belvirex.app.cart.databinding.ItemGiftProductBinding
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.cart.utils.viewHolders.GiftProductItemViewHolder
import com.bumptech.glide.RequestManager

internal class GiftProductAdapter(
    private val glideManager: RequestManager,
    private val onItemSelected: (GiftProductItem) -> Unit
) : ListAdapter<GiftProductItem, GiftProductItemViewHolder>(GiftProductItemDiffCallback()){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftProductItemViewHolder {
        val binding = ItemGiftProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GiftProductItemViewHolder(glideManager, binding, onItemSelected)
    }

    override fun onBindViewHolder(viewHolder: GiftProductItemViewHolder, position: Int) {
        // getItem reads from the most recent list that ListAdapter has committed, not from any
        // list still being diffed.
        val item = getItem(position)
        viewHolder.bind(item)
    }
}
