/*
 * Binds one single-collection carousel block on the dashboard. It first shows or hides every part
 * of the block depending on whether the block has products. If the block has a collection, it then
 * builds a fresh carousel adapter, fills it with the products, and sets the title and the header's
 * view-all click. Each rebind replaces the adapter.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardSingleCollectionCarouselBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CollectionViewSource

class DashboardSingleCollectionCarouselViewHolder(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
): DashboardBlockViewHolder(parent = parent, R.layout.item_dashboard_single_collection_carousel) {
    private val binding = ItemDashboardSingleCollectionCarouselBinding.bind(itemView)

    override fun onBlockChange(block: DashboardBlock) {
        // Blocks of any other type are ignored and leave the views as they were.
        if (block !is DashboardBlock.SingleCollectionCarouselBlock) return

        val products: List<Storefront.Product> = block.products
        // With no products, every part of the block is hidden. This matches the adapter, which
        // reports zero items for an empty list.
        val isShowCollection = products.isNotEmpty()
        with(binding) {
            topSpace.setVisible(isShowCollection)
            middleSpace.setVisible(isShowCollection)
            bottomSpace.setVisible(isShowCollection)
            dividerView.setVisible(isShowCollection)
            collectionTitle.setVisible(isShowCollection)
            viewAll.setVisible(isShowCollection)
            recyclerView.setVisible(isShowCollection)
        }

        // Visibility is already set at this point. Without a collection the method stops here and
        // binds no adapter, title or click.
        val collection = block.collection ?: return
        val adapter = DashboardSingleCollectionCarouselAdapter(
            glideManager,
            collection,
            itemsClickListener,
            block
        )
        adapter.products = products
        with(binding) {
            recyclerView.adapter = adapter
            collectionTitle.text = collection.displayTitle
            // Opens the collection with the same view source as the trailing tile, but unlike that
            // tile it logs no analytics event.
            viewAll.setSafeOnClickListener {
                itemsClickListener.onCollectionClicked(collection, CollectionViewSource.dashboard_single_collection_carousel)
            }
        }

    }
}
