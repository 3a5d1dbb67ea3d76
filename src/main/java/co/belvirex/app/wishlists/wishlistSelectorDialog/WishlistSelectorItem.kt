/*
 * Row models for the add-to-wishlist list, and the DiffUtil callback that matches rows across
 * updates. List rows match by their wishlist's listId, and the create row matches by equality,
 * being a single object.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import androidx.recyclerview.widget.DiffUtil
import co.belvirex.datamodel.models.wishlist.Wishlist

/** A row of the add-to-wishlist sheet: one of the shopper's lists, or "create new". */
sealed class WishlistSelectorItem {
    data class WishlistItem(
        val wishlist: Wishlist,
        val imageUrl: String?,
        val name: String?,
        val itemCount: Int
    ) : WishlistSelectorItem()

    object CreateWishlist : WishlistSelectorItem()
}

class WishlistSelectorItemDiffCallback : DiffUtil.ItemCallback<WishlistSelectorItem>() {
    /**
     * Rows that are equal are the same item; otherwise two rows match when their wishlist listIds
     * are equal. This lets a renamed list keep its row and rebind rather than be replaced.
     */
    override fun areItemsTheSame(oldItem: WishlistSelectorItem, newItem: WishlistSelectorItem): Boolean =
        oldItem == newItem ||
            (oldItem as? WishlistSelectorItem.WishlistItem)?.wishlist?.listId ==
            (newItem as? WishlistSelectorItem.WishlistItem)?.wishlist?.listId

    /**
     * Uses full data-class equality, so a change to the wishlist, image, name or count rebinds the
     * row.
     */
    override fun areContentsTheSame(oldItem: WishlistSelectorItem, newItem: WishlistSelectorItem): Boolean =
        oldItem == newItem
}
