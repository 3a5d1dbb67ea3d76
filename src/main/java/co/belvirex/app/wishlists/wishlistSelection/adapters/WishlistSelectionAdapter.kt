/*
 * Shows a list of wishlists in a RecyclerView, inflating one item_wishlist_selection row per entry
 * and handing every row the same click listener. Assigning a new list redraws all rows, and each
 * bind also passes the total number of wishlists so the row can decide whether deleting is
 * offered.
 */
package co.belvirex.app.wishlists.wishlistSelection.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.wishlistSelection.listeners.WishlistSelectionClickListener
import co.belvirex.app.wishlists.wishlistSelection.viewholders.WishlistSelectionViewHolder
import co.belvirex.datamodel.models.wishlist.Wishlist

class WishlistSelectionAdapter(
    private val listener: WishlistSelectionClickListener
) : RecyclerView.Adapter<WishlistSelectionViewHolder>() {
    /**
     * Setting this replaces the whole list and calls notifyDataSetChanged, so every visible row
     * rebinds; there is no per-item diffing.
     */
    var wishlists: List<Wishlist> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): WishlistSelectionViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_wishlist_selection, viewGroup, false)

        return WishlistSelectionViewHolder(view, listener)
    }

    override fun getItemCount(): Int = wishlists.size

    override fun onBindViewHolder(holder: WishlistSelectionViewHolder, position: Int) {
        // The list size goes with each item so the holder can hide the delete option when only one
        // wishlist exists.
        holder.bind(wishlists[position], wishlists.size)
    }
}
