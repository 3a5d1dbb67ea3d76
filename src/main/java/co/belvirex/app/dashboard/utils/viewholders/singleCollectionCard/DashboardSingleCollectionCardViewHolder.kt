/*
 * Shows one collection as a scaled card carousel with a title and a view-all action. The
 * carousel's scroll behaviour and scale effect are set once in init. Each matching block change
 * toggles the block's views and wires the view-all click. It then builds a new adapter for the
 * products, attaches it and scrolls to the second card.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCard

import android.view.ViewGroup

import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.databinding.ItemDashboardSingleCollectionCardBinding
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock
import co.belvirex.app.dashboard.utils.viewholders.DashboardBlockViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

import com.bumptech.glide.RequestManager
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class DashboardSingleCollectionCardViewHolder(
    private val glideManager: RequestManager,
    internal val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : DashboardBlockViewHolder(
    parent = parent,
    layoutResId = R.layout.item_dashboard_single_collection_card
) {

    private val binding: ItemDashboardSingleCollectionCardBinding = ItemDashboardSingleCollectionCardBinding.bind(itemView)

    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: DashboardBlock) {
        if (block !is DashboardBlock.SingleCollectionCardBlock) return

        val collection = block.collection
        val products = block.products

        // An empty product list hides the spaces, list, title and view-all button, but the click
        // listener and title are still set.
        val blockShouldBeVisible = products.isNotEmpty()

        var adapter : DashboardSingleCollectionCardAdapter? = null

        with(binding) {
            topSpace.setVisible(blockShouldBeVisible)
            middleSpace.setVisible(blockShouldBeVisible)
            bottomSpace.setVisible(blockShouldBeVisible)
            recyclerView.setVisible(blockShouldBeVisible)
            viewAll.setVisible(blockShouldBeVisible)
            collectionTitle.setVisible(blockShouldBeVisible)
            viewAll.setSafeOnClickListener(
                ViewAllCollectionClickAction(collection, this@DashboardSingleCollectionCardViewHolder)
            )

            // A null collection shows an empty title.
            collectionTitle.text = collection?.displayTitle ?: ""

            // A new adapter replaces the previous one on every block change rather than being
            // updated.
            adapter = DashboardSingleCollectionCardAdapter(
                glideManager = glideManager,
                itemClickListener = itemsClickListener,
                blockName = block.name,
                collection = collection
            )
        }

        adapter?.setProducts(products = products)

        binding.recyclerView.adapter = adapter
        // Position 1 is the second product, so the carousel opens with that card in the middle.
        binding.recyclerView.scrollToPosition(1)
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            setOffscreenItems(3)
            setOverScrollEnabled(true)
            // The centred card stays at full size while cards away from the centre shrink toward
            // 0.85, scaled around their own centres.
            setItemTransformer(
                ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.85f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build())
        }
    }
}
