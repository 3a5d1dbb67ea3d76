/*
 * Binds one collection to a circle item inside the multi-collection row. It sets the title, loads
 * a sized image through the shared Glide manager, fixes the item's width share, and toggles an
 * overlay from the block's hide-titles flag.
 */
package co.belvirex.app.dashboard.utils.viewholders.multiCollectionsCircles

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardMultiCollectionsCirclesItemBinding
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.shopifyUrlWithSize
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.setWidthPercentage
import co.belvirex.commondomain.commerce.BelvirexCollectionWithImage

import com.bumptech.glide.RequestManager

class DashboardMultiCollectionsCirclesItemViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_dashboard_multi_collections_circles_item)
) {

    /**
     * Binds the already inflated itemView, so the binding's views are the ones the RecyclerView
     * recycles with this holder.
     */
    private val binding: ItemDashboardMultiCollectionsCirclesItemBinding =
        ItemDashboardMultiCollectionsCirclesItemBinding.bind(itemView)

    fun setupView(
        collectionWithImage: BelvirexCollectionWithImage,
        hideTitles: Boolean,
    ) {
        binding.apply {
            itemTitle.text = collectionWithImage.collection.displayTitle

            // A null image URL skips resizing and is passed on as null; otherwise the URL is
            // turned into its 500 size variant.
            itemImage.setUrlWithOwner(
                glideManager = glideManager,
                itemUrl = collectionWithImage.imageUrl?.shopifyUrlWithSize(500)
            )

            root.setWidthPercentage(40)

            // The overlay shows only when titles are not hidden, so hideTitles true gives a hidden
            // overlay.
            itemOverlay.setVisible(isVisible = hideTitles.not())
        }
    }
}
