/*
 * Binds an image banner block. When the bound block is an ImageBannerViewItem, its image view
 * takes the item's ratio and scale, loads the item's image and uses the product title as its
 * accessibility text.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockImageBannerBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.ImageBannerViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.setMultiplier

/** An image banner of the product page, at its ratio; its destination is static (no tap action). */
internal class ImageBannerViewHolder(
    parent: ViewGroup,
    listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_image_banner) {

    /**
     * Built once per holder over the layout that PDPBlockViewHolder inflates.
     */
    private val binding = ItemBlockImageBannerBinding.bind(itemView)

    /**
     * Any other block type is ignored, so the view keeps whatever the previous item set.
     */
    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? ImageBannerViewItem)?.let { item ->
            binding.imageView.apply {
                // Sizes the view from the item's ratio multiplier and applies the image scaling
                // before the source is loaded into it.
                setMultiplier(item.ratioMultiplier)
                setImageScale()
                setUrlWithOwner(context, item.source)
                contentDescription = item.productTitle
            }
        }
    }
}
