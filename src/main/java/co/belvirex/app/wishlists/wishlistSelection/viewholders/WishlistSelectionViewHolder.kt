/*
 * Binds one wishlist row: it shows the name and a pluralised item count, sends row taps to the
 * listener, and opens a popup options menu from the options button. Each bind builds a new
 * PopupMenu whose click handler captures the wishlist being bound. Edit is routed to the listener.
 * Delete is offered, in the error colour, only when more than one wishlist exists; otherwise it is
 * removed from the menu. Because handlers are re-set on every bind, a recycled view always reports
 * the wishlist it currently shows.
 */
package co.belvirex.app.wishlists.wishlistSelection.viewholders

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectionBinding
import co.belvirex.app.wishlists.wishlistSelection.listeners.WishlistSelectionClickListener
import co.belvirex.commonandroid.extensions.menu.setMenuItemTextColor
import co.belvirex.datamodel.models.wishlist.Wishlist

class WishlistSelectionViewHolder(
    view: View,
    private val listener: WishlistSelectionClickListener
) : RecyclerView.ViewHolder(view) {

    val binding = ItemWishlistSelectionBinding.bind(view)
    private val wishlistNameView: TextView = binding.wishlistSelectionWishlistTitle
    private val wishlistItemCountView: TextView = binding.wishlistSelectionItemCount


    fun bind(wishlist: Wishlist, numberOfWishlists: Int) {
        val itemCount = wishlist.items.size

        wishlistNameView.text = wishlist.listName
        // For example, with numberOfWishlists = 1, deletable is false and the delete entry is
        // removed; with 2 or more it stays.
        setUpItemOptions(wishlist, numberOfWishlists > 1)

        itemView.setOnClickListener {
            listener.onWishlistClicked(wishlist)
        }

        // itemCount is passed twice: once to pick the plural form and once as the format argument,
        // so 1 gives the singular string and 3 the plural one.
        wishlistItemCountView.text =
            itemView.resources.getQuantityString(
                R.plurals.common_plurals_items_count,
                itemCount,
                itemCount
            )
    }

    private fun setUpItemOptions(wishlist: Wishlist, deletable: Boolean) {
        val context = itemView.context

        // A fresh menu is inflated on every bind, anchored to the options button, so it never
        // carries a previous wishlist.
        val menu = PopupMenu(context, binding.wishlistOptionsBtn).apply {
            this.inflate(co.belvirex.app.wishlists.R.menu.menu_wishlist_item)

            if (deletable) {
                // Only reached when deletable, so the tint is applied only to an entry that stays
                // in the menu.
                this.menu.findItem(co.belvirex.app.wishlists.R.id.favoriteDeleteList).setMenuItemTextColor(context, co.belvirex.app.R.color.error)
            } else {
                this.menu.removeItem(co.belvirex.app.wishlists.R.id.favoriteDeleteList)
            }

            // Returns true for the delete and edit ids it handles and false for any other id,
            // leaving that click unconsumed.
            setOnMenuItemClickListener { menuItem: MenuItem ->
                when (menuItem.itemId) {
                    co.belvirex.app.wishlists.R.id.favoriteDeleteList -> {
                        listener.onItemDeleteClicked(wishlist)
                        true
                    }
                    co.belvirex.app.wishlists.R.id.favoriteEditName -> {
                        listener.onItemEditClicked(wishlist)
                        true
                    }
                    else -> false
                }
            }
        }

        // The menu appears only on tap; this listener replaces the one from any earlier bind.
        binding.wishlistOptionsBtn.setOnClickListener {
            menu.show()
        }
    }
}
