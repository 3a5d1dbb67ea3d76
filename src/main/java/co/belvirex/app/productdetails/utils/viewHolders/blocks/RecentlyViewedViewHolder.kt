/*
 * Shows the recently viewed products block on the product details screen and sends product taps
 * back to the screen's listener. Content arrives in two ways: a full block bind through
 * onItemChanged, or a RecentlyViewedLoaded payload through handlePayload. Both paths pass the
 * products to setProducts, which either hides the block or binds the list to the adapter. The
 * holder also acts as the adapter's click listener, so taps come back through onProductClicked.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockRecentlyViewedBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RecentlyViewedViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.adapters.ProductWithVariantAdapter
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible

import com.bumptech.glide.Glide
import com.belvirex.tracker.events.ProductViewSource

internal class RecentlyViewedViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_recently_viewed), ProductWithVariantIdListener, PDPPayloadHandler {

    private val binding = ItemBlockRecentlyViewedBinding.bind(this.itemView)
    /**
     * Built once per holder with this holder as the click listener and a fixed source tag, so
     * every tap reports pdp_recently_viewed_block as its source.
     */
    private val adapter = ProductWithVariantAdapter(glideManager = Glide.with(context), this, ProductViewSource.pdp_recently_viewed_block)

    init {
        // Attached once here, so later rebinds only replace the adapter's data.
        binding.recyclerView.adapter = adapter
    }


    /**
     * A block of any other type is ignored, and the previously bound products stay on screen.
     */
    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? RecentlyViewedViewItem)?.let { item ->
            setProducts(item.products)
        }
    }

    /*
    ********************** Listener methods
     */

    override fun onProductClicked(productWithVariantId: ProductWithVariantId, source: ProductViewSource) {
        listener.openProduct(
            productWithVariantId.product, productWithVariantId.variantId, source
        )
    }

    override fun handlePayload(payload: PDPPayload) {
        (payload as? PDPPayload.RecentlyViewedLoaded)?.let {
            setProducts(payload.recentlyViewed)
        }
    }

    /*
    ********************** Helper methods
     */

    private fun setProducts(products: List<ProductWithVariantId>) {
        // An empty list hides the title and list and returns before binding, so the adapter keeps
        // its earlier items while they are hidden.
        if (products.isEmpty()) {
            binding.title.gone()
            binding.recyclerView.gone()
            return
        }

        // Both views are shown again here because a recycled holder may have hidden them on an
        // earlier empty bind.
        binding.title.visible()
        binding.recyclerView.visible()

        adapter.bind(products)
    }
}
