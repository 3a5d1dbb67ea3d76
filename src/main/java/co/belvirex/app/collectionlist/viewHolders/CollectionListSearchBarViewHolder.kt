/*
 * Wraps the shared search bar layout as the list header. Its click is wired to the listener once,
 * at creation, and barcode and photo-search visibility are applied on each bind.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonui.customviews.SearchBar
import co.belvirex.commonui.databinding.ItemSearchBarBinding
import co.belvirex.commonui.listeners.SearchBarListener

class CollectionListSearchBarViewHolder(
    parent: ViewGroup,
    private val listener: SearchBarListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_search_bar)) {

    private val binding = ItemSearchBarBinding.bind(itemView)

    init {
        binding.searchBar.setup(listener::onSearchBarClicked)
    }

    fun bind(
        showBarcodeScanner: Boolean,
        showPhotoSearch: Boolean
    ) {
        with(binding.searchBar) {
            // showBarcode is called only when the flag is set, while photo search always receives
            // the flag as given.
            if (showBarcodeScanner) {
                showBarcode()
            }

            showPhotoSearch(showPhotoSearch)
        }
    }
}
