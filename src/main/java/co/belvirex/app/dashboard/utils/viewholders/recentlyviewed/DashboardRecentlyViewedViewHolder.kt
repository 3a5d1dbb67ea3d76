/*
 * Shows the recently viewed products block on the dashboard. A ProductWithVariantAdapter tagged
 * with the dashboard recently viewed view source is built once and attached to the RecyclerView in
 * init. Each matching block change then toggles the header views and hands the products to that
 * adapter.
 */
package co.belvirex.app.dashboard.utils.viewholders.recentlyviewed

import android.view.ViewGroup

import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardRecentlyViewedBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.utils.adapters.ProductWithVariantAdapter
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.commonandroid.extensions.view.setVisible

import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.ProductViewSource

class DashboardRecentlyViewedViewHolder(
    glideManager: RequestManager,
    itemsClickListener: ProductWithVariantIdListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(
    parent = parent,
    layoutResId = R.layout.item_dashboard_recently_viewed
) {

    private val binding: ItemDashboardRecentlyViewedBinding = ItemDashboardRecentlyViewedBinding.bind(itemView)

    private val adapter = with(itemView) {
        ProductWithVariantAdapter(
            glideManager = glideManager,
            itemClickListener = itemsClickListener,
            productViewSource = ProductViewSource.dashboard_recently_viewed_block
        )
    }
    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: DashboardBlock) {
        // Other block types return early, so the views keep whatever the last matching block set.
        if (block !is DashboardBlock.RecentlyViewedBlock) return

        // One flag drives the divider, title and list together, so an empty product list hides the
        // whole block.
        val productsIsNotEmpty = block.products.isNotEmpty()
        with(binding){
            dividerView.setVisible(productsIsNotEmpty)
            titleTextView.setVisible(productsIsNotEmpty)
            recyclerView.setVisible(productsIsNotEmpty)
        }
        // The adapter is bound even when the list is empty, so it drops any earlier products.
        adapter.bind(block.products)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
    }
}
