/*
 * Feeds a RecyclerView with StoreLocation rows, each drawn by a StoreViewHolder. Every mutable
 * property's setter stores the value and then calls notifyDataSetChanged. So changing the list,
 * the favorite, the selection or the hours flag rebinds all rows. Rows are marked favorited or
 * selected by comparing each store with favoritedStore and selectedStore using equals.
 */
package co.belvirex.app.storeLocator.utils.adapters

import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.storeLocator.utils.listeners.StoreClickListener
import co.belvirex.app.storeLocator.utils.viewHolders.StoreViewHolder

internal class StoreAdapter(
    private val listener: StoreClickListener,
    private val showFavoriteIcon: Boolean,
    @DrawableRes private val markerResId: Int
) : RecyclerView.Adapter<StoreViewHolder>() {

    var favoritedStore: StoreLocation? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectedStore: StoreLocation? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var showStoreHours: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var stores: List<StoreLocation> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = stores.count()

    /**
     * Despite its name, the second parameter is the view type RecyclerView passes in, and with a
     * single row layout it goes unused.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): StoreViewHolder =
        StoreViewHolder(
            parent = parent,
            listener = listener,
            markerResId = markerResId
        )

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        // getOrNull yields null for an out-of-range position, and bind then clears the row's
        // texts.
        stores.getOrNull(position).also { store ->
            holder.bind(
                storeLocation = store,
                showFavoriteIcon = showFavoriteIcon,
                showStoreHours = showStoreHours,
                isFavoritedStore = favoritedStore != null && favoritedStore == store,
                isSelectedStore = selectedStore != null && selectedStore == store
            )
        }
    }
}
