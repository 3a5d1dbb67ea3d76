/*
 * Shows a collection's products in a two-column grid with a title and a "view all" link. On each
 * matching block change, it shows or hides all parts together depending on whether the block has
 * products. Then, if the block has a collection, it sets the title, wires "view all" to open that
 * collection, and installs a fresh grid adapter filled with the block's products.
 */
package co.belvirex.app.dashboard.utils.viewholders.featuredProductsGrid

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardFeaturedProductsGridBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.belvirex.tracker.events.CollectionViewSource
import com.bumptech.glide.RequestManager

/** A collection's products in a two-column grid, with its title and "view all". */
class DashboardFeaturedProductsGridViewHolder(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup,
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_featured_products_grid) {

    private val binding = ItemDashboardFeaturedProductsGridBinding.bind(itemView)

    init {
        // The layout manager is set once because the row is reused across binds; only the adapter
        // is replaced per bind.
        binding.recyclerView.layoutManager = GridLayoutManager(itemView.context, COLUMNS)
    }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.FeaturedProductsGridBlock) return
        val isShown = block.products.isNotEmpty()
        with(binding) {
            topSpace.setVisible(isShown)
            middleSpace.setVisible(isShown)
            bottomSpace.setVisible(isShown)
            collectionTitle.setVisible(isShown)
            viewAll.setVisible(isShown)
            recyclerView.setVisible(isShown)
        }
        // With no collection, visibility is still applied, but the title, link and adapter keep
        // whatever an earlier bind set.
        val collection = block.collection ?: return
        binding.collectionTitle.text = collection.displayTitle
        binding.viewAll.setSafeOnClickListener {
            itemsClickListener.onCollectionClicked(collection, CollectionViewSource.dashboard_single_collection_carousel)
        }
        binding.recyclerView.adapter = DashboardFeaturedProductsGridAdapter(glideManager, itemsClickListener, block.name, collection)
            .apply { products = block.products }
    }

    private companion object {
        const val COLUMNS = 2
    }
}
