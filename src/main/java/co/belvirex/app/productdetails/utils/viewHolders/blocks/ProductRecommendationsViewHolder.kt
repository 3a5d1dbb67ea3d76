/*
 * Shows a title and a list of related products, in the RecyclerView's current layout or in a
 * two-column vertical grid. Products can come with the initial bind or later through a
 * RelatedProductsLoaded payload. Both go through setProducts, which hides the title and the list
 * while the list is empty. Each holder creates one adapter and attaches it in init, so a rebind
 * only swaps the product list. Clicks go to the PDPStateListener tagged with the related-products
 * source.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockProductRecommendationsBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.RelatedProductsViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.productrecommendations.view.ProductRecommendationsAdapter
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

class ProductRecommendationsViewHolder(
    private val parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_product_recommendations),
    PDPPayloadHandler {

    private val binding = ItemBlockProductRecommendationsBinding.bind(itemView)

    /**
     * The adapter loads images through a Glide request manager for this holder's context, and its
     * click lambda routes each product to onProductClicked.
     */
    private val adapter = ProductRecommendationsAdapter(Glide.with(context)) { onProductClicked(it) }

    init {
        binding.relatedProductsRecyclerView.adapter = adapter
    }

    override fun onItemChanged(block: PDPBlockViewItem) {
        // Blocks of any other type are ignored and leave the current content as it is.
        val viewItem = block as? RelatedProductsViewItem ?: return

        // When isGridLayout is false, nothing is set, so whatever layout manager is already
        // attached stays in use.
        if (viewItem.isGridLayout) {
            val layoutManager = GridLayoutManager(parent.context, 2, GridLayoutManager.VERTICAL, false)
            binding.relatedProductsRecyclerView.layoutManager = layoutManager
        }

        // The title text is set after setProducts, but the title's visibility is decided there by
        // whether the list is empty.
        setProducts(viewItem.products)
        binding.title.text = viewItem.title
    }

    override fun handlePayload(payload: PDPPayload) {
        if (payload is PDPPayload.RelatedProductsLoaded) {
            setProducts(payload.products)
        }
    }

    private fun onProductClicked(product: Storefront.Product) {
        listener.openProduct(
            product,
            source = ProductViewSource.pdp_related_products_block,
        )
    }

    /**
     * An empty list hides both views without clearing the adapter, so its earlier products remain
     * in it while hidden.
     */
    private fun setProducts(products: List<Storefront.Product>) {
        if (products.isEmpty()) {
            binding.title.gone()
            binding.relatedProductsRecyclerView.gone()
        } else {
            binding.title.visible()
            binding.relatedProductsRecyclerView.visible()
            adapter.products = products
        }
    }
}
