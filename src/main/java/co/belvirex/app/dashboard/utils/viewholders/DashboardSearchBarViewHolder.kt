/*
 * Binds the search bar dashboard block. The click callback is wired once at construction to the
 * SearchBarListener. Each bind of a SearchBarBlock then sets the barcode and photo search options,
 * and other block types are ignored.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.R
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.commonui.databinding.ItemSearchBarBinding
import co.belvirex.commonui.listeners.SearchBarListener

class DashboardSearchBarViewHolder(
    parent: ViewGroup,
    private val listener: SearchBarListener,
) : DashboardBlockViewHolder(parent, R.layout.item_search_bar) {

    private val binding: ItemSearchBarBinding = ItemSearchBarBinding.bind(itemView)

    init {
        binding.searchBar.setup(listener::onSearchBarClicked)
    }

    override fun onBlockChange(block: DashboardBlock) {
        when (block) {
            is DashboardBlock.SearchBarBlock -> {
                binding.searchBar.run {
                    // showBarcode is called only when the flag is true, and a false flag makes no
                    // call. showPhotoSearch, by contrast, receives its flag either way.
                    if (block.showBarcodeScanner) showBarcode()
                    showPhotoSearch(block.showPhotoSearch)
                }
            }
            else -> Unit
        }
    }
}
