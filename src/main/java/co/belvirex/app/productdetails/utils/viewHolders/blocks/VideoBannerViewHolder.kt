/*
 * Binds a video banner. The thumbnail is sized by the item's ratio and loaded from its thumbnail
 * URL. The whole row is described with the product title, and a tap opens the video player with
 * the item's video source.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockVideoBannerBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.VideoBannerViewItem
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

/** A video banner: the video's thumbnail at the block's ratio; a tap plays the video in the video player. */
internal class VideoBannerViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_video_banner) {

    private val binding = ItemBlockVideoBannerBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? VideoBannerViewItem)?.let { item ->
            binding.thumbnailImageView.apply {
                setMultiplier(item.ratioMultiplier)
                setUrlWithOwner(context, item.thumbnailSource)
            }
            // The accessibility text goes on the whole row, which is also the tap target, rather
            // than on the thumbnail.
            itemView.contentDescription = context.getString(co.belvirex.app.R.string.product_details_video_banner, item.productTitle)
            // Set again on each bind, so a tap plays the source of the item bound last.
            itemView.setSafeOnClickListener { listener.openVideoPlayer(item.source) }
        }
    }
}
