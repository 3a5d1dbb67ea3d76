/*
 * Shows a video entry point on the product details screen and sends taps to the right player. The
 * initial bind tints the label's drawable from the theme and passes the video to
 * onProductVideoChanged, as a later ProductVideoLoaded payload also does. That method hides the
 * entry when there is no video and otherwise installs a click handler. An external video id goes
 * to openExternalProductVideoPlayer, and a URL goes to openNonExternalProductVideoPlayer on the
 * PDPStateListener.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductVideoBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.ProductVideoViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.setDrawableColor
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible

class ProductVideoViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_product_video),
    PDPPayloadHandler {

    private val binding = ItemBlockProductVideoBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val viewItem = block as? ProductVideoViewItem ?: return

        // The tint is applied only when theme colors exist and define a tertiary color; otherwise
        // the drawable keeps the color it already has.
        ThemesRepository.getThemeColors()?.colorTertiary?.let {
            binding.productVideoTextView.setDrawableColor(it)
        }

        onProductVideoChanged(viewItem.productVideo)
    }

    override fun handlePayload(payload: PDPPayload) {
        if (payload is PDPPayload.ProductVideoLoaded) {
            onProductVideoChanged(payload.productVideo)
        }
    }

    private fun onProductVideoChanged(productVideo: ProductVideo?) {
        // With no video, both the background and the label are removed from the layout.
        if (productVideo == null) {
            binding.productVideoBackground.gone()
            binding.productVideoTextView.gone()
        } else {
            binding.productVideoBackground.visible()
            binding.productVideoTextView.visible()

            // The lambda captures the productVideo given to this call, so a tap uses the video
            // from the most recent bind or payload that showed the entry.
            binding.productVideoBackground.setSafeOnClickListener {
                // The when covers both ProductVideo cases handled here: an external id and a plain
                // URL.
                when (productVideo) {
                    is ProductVideo.ExternalVideoId -> {
                        listener.openExternalProductVideoPlayer(productVideo.youtubeId)
                    }
                    is ProductVideo.Url -> {
                        listener.openNonExternalProductVideoPlayer(productVideo.url)
                    }
                }
            }
        }
    }
}
