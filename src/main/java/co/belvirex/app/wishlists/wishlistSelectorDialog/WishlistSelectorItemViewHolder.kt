/*
 * Binds one selector row, which is either a "create new" link or a wishlist entry with icon, title
 * and item count. Both kinds share one layout, so each bind hides one sub-view and shows the
 * other; otherwise a recycled holder could show leftovers of the previous kind. Row taps always
 * report the currently bound item through the selection callback.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.wishlists.R
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectorSelectionBinding
import co.belvirex.commonandroid.extensions.strings.underline
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.visible

import com.bumptech.glide.RequestManager

class WishlistSelectorItemViewHolder(
    private val glideManager: RequestManager,
    private val binding: ItemWishlistSelectorSelectionBinding,
    private val onItemSelected: (item: WishlistSelectorItem) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: WishlistSelectorItem) {
        val context = binding.root.context

        // Re-set on each bind so a recycled holder reports its current item rather than an earlier
        // one.
        binding.root.setSafeOnClickListener {
            onItemSelected(item)
        }

        when (item) {
            is WishlistSelectorItem.CreateWishlist -> {
                // Both branches set both visibilities, since a holder last used for a wishlist can
                // be reused for the create row and vice versa.
                binding.wishlistItem.gone()
                binding.wishlistCreateNew.visible()

                binding.wishlistCreateNew.text = ResourceRepository.getString(co.belvirex.app.R.string.wishlist_select_create_new).underline()
            }
            is WishlistSelectorItem.WishlistItem -> {
                binding.wishlistCreateNew.gone()
                binding.wishlistItem.visible()

                // Both null and empty URLs fall back to the default drawable; only a non-empty URL
                // is loaded through the shared Glide manager.
                if (item.imageUrl.isNullOrEmpty()) {
                    binding.wishlistIcon.setImageResource(R.drawable.ic_wishlist_default)
                } else {
                    binding.wishlistIcon.setUrlWithOwner(glideManager, item.imageUrl)
                }

                binding.wishlistTitleLabel.text = item.name

                val itemCount = item.itemCount
                // The count both selects the plural form and fills the placeholder, so 1 yields
                // the singular string and 0 or 5 the plural one.
                binding.wishlistSubtitleLabel.text = context.resources.getQuantityString(
                    co.belvirex.app.R.plurals.common_plurals_items_count,
                    itemCount,
                    itemCount)
            }
        }
    }
}
