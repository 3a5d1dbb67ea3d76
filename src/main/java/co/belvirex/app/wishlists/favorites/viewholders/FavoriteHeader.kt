/*
 * Builds its item view in code as a plain Button rather than from a layout. The button is labelled
 * with the share-list string.
 */
package co.belvirex.app.wishlists.favorites.viewholders

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.wishlists.favorites.listeners.FavoriteListener

/** The wishlist's header: a button that shares the list. */
class FavoriteHeader(
    parent: ViewGroup,
    listener: FavoriteListener
) : RecyclerView.ViewHolder(Button(parent.context)) {

    init {
        (itemView as Button).apply {
            setText(co.belvirex.app.R.string.wishlist_share_list)
            setOnClickListener { listener.onShareClick() }
        }
    }
}
