/*
 * Feeds wishlist rows into the RecyclerView of the remove-from-wishlist sheet. Each row is built
 * by WishlistSelectorRemoveItemViewHolder, which shares this adapter's Glide request manager and
 * selection callback. ListAdapter diffs each submitted list through
 * WishlistSelectorRemoveItemDiffCallback.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectorSelectionBinding
import com.bumptech.glide.RequestManager

class WishlistSelectorRemoveAdapter(
    private val glideManager: RequestManager,
    private val onItemSelected: (WishlistSelectorRemoveItem) -> Unit,
) : ListAdapter<WishlistSelectorRemoveItem, WishlistSelectorRemoveItemViewHolder>(
    WishlistSelectorRemoveItemDiffCallback(),
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): WishlistSelectorRemoveItemViewHolder {
        // attachToParent is false because RecyclerView adds the row to the parent itself, and
        // attaching here would give the view a parent twice.
        val binding = ItemWishlistSelectorSelectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return WishlistSelectorRemoveItemViewHolder(
            glideManager = glideManager,
            binding = binding,
            onItemSelected = onItemSelected,
        )
    }

    override fun onBindViewHolder(
        viewHolder: WishlistSelectorRemoveItemViewHolder,
        position: Int,
    ) {
        viewHolder.bind(getItem(position))
    }
}
