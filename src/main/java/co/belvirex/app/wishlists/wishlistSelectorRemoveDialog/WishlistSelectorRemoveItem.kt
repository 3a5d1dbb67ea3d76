/*
 * Row model for the remove-from-wishlist list, and its DiffUtil callback. The callback treats rows
 * with the same wishlist listId as one item and rebinds them when any field differs.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import androidx.recyclerview.widget.DiffUtil
import co.belvirex.datamodel.models.wishlist.Wishlist

/** A row of the remove-from-wishlist sheet: a list that holds the product. */
data class WishlistSelectorRemoveItem(
    val wishlist: Wishlist,
    val imageUrl: String?,
    val name: String?,
    val itemCount: Int
)

class WishlistSelectorRemoveItemDiffCallback : DiffUtil.ItemCallback<WishlistSelectorRemoveItem>() {
    /**
     * Compares only listId, so a renamed or resized list keeps its row.
     */
    override fun areItemsTheSame(oldItem: WishlistSelectorRemoveItem, newItem: WishlistSelectorRemoveItem): Boolean =
        oldItem.wishlist.listId == newItem.wishlist.listId

    override fun areContentsTheSame(oldItem: WishlistSelectorRemoveItem, newItem: WishlistSelectorRemoveItem): Boolean =
        oldItem == newItem
}
