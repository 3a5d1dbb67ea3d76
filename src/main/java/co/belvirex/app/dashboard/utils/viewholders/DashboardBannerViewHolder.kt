/*
 * Binds an image-banner dashboard block: it sizes the image by the block's multiplier, loads its
 * URL, and sets an accessibility description chosen by where the banner leads. The same
 * BlockAnalytics is built at bind time for the click handler and again at impression time for the
 * view event.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardBannerBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlockDestination
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.datamodel.models.analytics.BlockAnalytics
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

class DashboardBannerViewHolder(private val glideManager: RequestManager, val itemsClickListener: ItemsClickListener,
                                                             parent: ViewGroup)
    : DashboardBlockViewHolder(parent, R.layout.item_dashboard_banner), ViewHolderImpression {

    private val binding = ItemDashboardBannerBinding.bind(itemView)

    override fun onBlockChange(block: DashboardBlock) {
        // Any other block type returns here without touching the views, so they keep what was
        // bound before.
        if (block !is DashboardBlock.ImageBannerBlock) return

        // The analytics are built once here and captured by the click listener, so a click reports
        // the adapter position the holder had at bind time, not at tap time.
        setupClick(itemsClickListener, CollectionViewSource.dashboard_image_banner,
                ProductViewSource.dashboard_image_banner, createBlockAnalytics(block),
                block.destination)

        binding.image.apply {
            setMultiplier(block.multiplier)
            setImageScale()
            setUrlWithOwner(glideManager, block.imageSrc)
            // Only Collection destinations format the collection title into the text; Static,
            // Route and null destinations fall to the generic description.
            contentDescription = when (val destination = block.destination) {
                is DashboardBlockDestination.Collection -> String.format(ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_image_block_collection_destination), destination.collection.title)
                is DashboardBlockDestination.Product -> ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_image_block_product_destination)
                is DashboardBlockDestination.Webpage -> ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_image_block_webpage_destination)
                else -> ResourceRepository.getString(co.belvirex.app.R.string.main_a11y_image_block)
            }
        }
    }

    private fun createBlockAnalytics(block: DashboardBlock.ImageBannerBlock): BlockAnalytics {
        // blockPosition is the adapter position as text, so position 3 gives "3"; an unbound
        // holder reports RecyclerView's NO_POSITION, -1.
        return BlockAnalytics(
            blockName = block.name,
            destinationSource = block.destinationSource,
            blockPosition = adapterPosition.toString(),
            multiBlockName = block.multiblockName,
            imageUrl = block.imageSrc.orEmpty()
        )
    }

    /**
     * Reads the block set at impression time, so a null or non-banner block logs nothing, and the
     * analytics are rebuilt with the current position.
     */
    override fun logImpression() {
        (block as? DashboardBlock.ImageBannerBlock)?.let {
            logViewEvent(it.destination, createBlockAnalytics(it))
        }
    }
}
