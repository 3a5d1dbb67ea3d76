/*
 * Binds one wishlist to the shared selector row layout. It hides the create-new entry, shows the
 * wishlist row and loads its image through the adapter's Glide manager, or a default icon when
 * there is no URL. It labels the row with the name and a pluralised item count, and taps report
 * the bound item to the adapter's callback.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectorSelectionBinding
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible
import com.bumptech.glide.RequestManager
import co.belvirex.app.wishlists.R as WishlistsR

class WishlistSelectorRemoveItemViewHolder(
    private val glideManager: RequestManager,
    private val binding: ItemWishlistSelectorSelectionBinding,
    private val onItemSelected: (WishlistSelectorRemoveItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: WishlistSelectorRemoveItem) {
        with(binding) {
            root.context.also { context ->
                root.setSafeOnClickListener {
                    onItemSelected(item)
                }

                wishlistCreateNew.gone()
                wishlistItem.visible()

                if (item.imageUrl.isNullOrEmpty()) {
                    wishlistIcon.setImageResource(WishlistsR.drawable.ic_wishlist_default)
                } else {
                    wishlistIcon.setUrlWithOwner(
                        glideManager,
                        item.imageUrl
                    )
                }
                wishlistTitleLabel.text = item.name
                item.itemCount.also {
                    // itemCount is passed twice, first to choose the plural form and then as the
                    // format argument. In English, 1 selects the singular string and 3 the plural
                    // one.
                    wishlistSubtitleLabel.text = context.resources.getQuantityString(
                        R.plurals.common_plurals_items_count,
                        it,
                        it,
                    )
                }
            }
        }
    }
}
