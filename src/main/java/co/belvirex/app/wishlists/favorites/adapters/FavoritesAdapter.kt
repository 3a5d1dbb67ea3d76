/*
 * Feeds a RecyclerView with favorites entries and picks a header or a product row for each entry
 * from its viewType. Assigning items swaps the whole list and redraws every row, while deleteItem
 * and replaceItem change that same list one position at a time. Binding the last product row tells
 * scrollBottomListener that the end of the list was reached.
 */
package co.belvirex.app.wishlists.favorites.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.wishlists.favorites.listeners.FavoriteListener
import co.belvirex.app.wishlists.favorites.sealeds.FavoriteItem
import co.belvirex.app.wishlists.favorites.viewholders.FavoriteHeader
import co.belvirex.app.wishlists.favorites.viewholders.FavoriteItemViewHolder
import co.belvirex.commonui.listeners.ScrollBottomListener

import com.bumptech.glide.RequestManager

class FavoritesAdapter(
    private val glideManager: RequestManager,
    private val listener: FavoriteListener,
    private val scrollBottomListener: ScrollBottomListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<FavoriteItem> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // viewType 0 builds a header and any other value builds a product row, so this matches
            // the 0 fallback in getItemViewType.
            0 -> FavoriteHeader(parent, listener)
            else -> FavoriteItemViewHolder(glideManager, parent, listener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A position outside the list reports 0 and therefore gets a header holder.
        return items.getOrNull(position)?.viewType ?: 0
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only product rows are bound here, and header holders receive no data from this adapter.
        when (holder) {
            is FavoriteItemViewHolder -> {
                holder.bind(items.getOrNull(position) as? FavoriteItem.Item)
                // This fires on every bind of the last position, so scrolling away and back fires
                // it again. For example, with 5 items, binding position 4 triggers it.
                if (position == items.lastIndex) {
                    scrollBottomListener.onBottomReached()
                }
            }
        }
    }

    fun deleteItem(position: Int) {
        notifyItemRemoved(position)
        (items as MutableList).removeAt(position)
    }

    fun replaceItem(position: Int, favoriteItem: FavoriteItem.Item) {
        (items as MutableList).set(position, favoriteItem)
        // Only this row is redrawn, after its entry has been swapped in place.
        notifyItemChanged(position)
    }
}
