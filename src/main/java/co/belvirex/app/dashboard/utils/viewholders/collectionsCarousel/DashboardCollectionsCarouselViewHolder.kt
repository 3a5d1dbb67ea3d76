/*
 * Dashboard block holder that hosts the collections carousel. It builds its own adapter and wires
 * it up once, at construction. The recycler view gets the adapter, a PagerSnapHelper so scrolling
 * settles on one card at a time, and a circle indicator tied to the list. Each block change passes
 * the block to the adapter and hides the carousel views when there are no collections. It then
 * swaps in the new list and reattaches the indicator.
 */
package co.belvirex.app.dashboard.utils.viewholders.collectionsCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.PagerSnapHelper
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardCollectionsCarouselBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.RequestManager

class DashboardCollectionsCarouselViewHolder (
    glideManager: RequestManager,
    itemsClickListener: ItemsClickListener,
    parent: ViewGroup,
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_collections_carousel) {

    private val binding = ItemDashboardCollectionsCarouselBinding.bind(itemView)

    private val adapter = DashboardCollectionsCarouselAdapter(
        glideManager = glideManager,
        itemsClickListener = itemsClickListener
    )

    init {
        // Runs only once, because attaching a second PagerSnapHelper to the same RecyclerView
        // throws IllegalStateException, as a fling listener is already set.
        setupRecyclerView()
    }

    override fun onBlockChange(block: DashboardBlock) {
        // Blocks of any other type are ignored, so the views keep whatever they showed before.
        if (block is DashboardBlock.CollectionsCarouselBlock) {
            // Set before the list, whose setter requests the rebind that reads this block's
            // overlay flag.
            adapter.block = block
            val hasCollectionsToShow = block.collectionsWithImages.isNotEmpty()
            binding.apply {
                circleIndicator.setVisible(hasCollectionsToShow)
                recyclerView.setVisible(hasCollectionsToShow)
                recyclerViewHost.setVisible(hasCollectionsToShow)
                adapter.collectionsWithImages = block.collectionsWithImages
                // Called after the list is replaced, so the indicator picks up the new item count.
                circleIndicator.reattach()
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(binding.recyclerView)
        binding.circleIndicator.attachToRecyclerView(binding.recyclerView)
    }
}
