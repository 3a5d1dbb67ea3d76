/*
 * Feeds selector items into a RecyclerView through ListAdapter, which compares submitted lists
 * with WishlistSelectorItemDiffCallback to update only the changed rows. Every holder receives the
 * same Glide RequestManager and the same selection callback, and binding reads each item from the
 * currently submitted list.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import co.belvirex.app.wishlists.databinding.ItemWishlistSelectorSelectionBinding

import com.bumptech.glide.RequestManager

class WishlistSelectorAdapter(private val glideManager: RequestManager, private val onItemSelected: (item: WishlistSelectorItem) -> Unit) : ListAdapter<WishlistSelectorItem, WishlistSelectorItemViewHolder>(
    WishlistSelectorItemDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishlistSelectorItemViewHolder {
        val binding = ItemWishlistSelectorSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WishlistSelectorItemViewHolder(
            glideManager = glideManager,
            binding = binding,
            onItemSelected = onItemSelected
        )
    }

    override fun onBindViewHolder(viewHolder: WishlistSelectorItemViewHolder, position: Int) {
        // getItem reads from the list most recently applied by submitList.
        getItem(position).let(viewHolder::bind)
    }
}
