/*
 * Shows a product page block of user-generated content: a title, a view-all link and a list fed by
 * an adapter that the application's UGC feature supplies. A full bind through onItemChanged stores
 * the product id and fills the views. A later UGCLoaded payload swaps in only the items. The
 * holder is also the adapter's UGCListener, so item and view-all taps come back here and are
 * passed on to the PDPStateListener.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockUgcBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.UGCViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.models.ugc.UGCItem
import co.belvirex.commonui.adapters.ugc.BaseUGCAdapter
import co.belvirex.datamodel.models.ugc.UGCProduct
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.ProductViewSource

class PDPUGCViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_ugc), UGCListener, PDPPayloadHandler {

    private val binding = ItemBlockUgcBinding.bind(itemView)
    /**
     * The adapter receives this holder as its UGCListener, which is how onProductClicked and
     * onViewAllClicked get called.
     */
    private val adapter: BaseUGCAdapter = BelvirexBaseApplication.instance.ugcFeature.getUGCAdapter(
        Glide.with(context),
        this
    )

    /**
     * Set only when a UGCViewItem is bound; calling onViewAllClicked before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var productRawId: String

    init {
        binding.ugcBlockRecyclerView.adapter = adapter
    }

    /**
     * Blocks of any other type are ignored and the views stay as they were.
     */
    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? UGCViewItem)?.let { ugcBlockItem ->
            productRawId = ugcBlockItem.productRawId

            with(binding) {
                setItems(ugcBlockItem.ugcItems)

                titleTextView.text = ugcBlockItem.title
                viewAllTextView.setSafeOnClickListener { listener.openUGC(productRawId) }
            }
        }
    }

    override fun onProductClicked(product: UGCProduct) {
        // Products without an id are ignored; the rest open in a new activity with no preselected
        // variant.
        product.productId?.let { productId ->
            listener.openProductFromId(
                productId = productId,
                variantId = null,
                productViewSource = ProductViewSource.pdp_four_sixty_block,
                newActivity = true
            )
        }
    }

    override fun onViewAllClicked() {
        listener.openUGC(productRawId)
    }

    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.UGCLoaded -> setItems(payload.ugcItems)
            else -> Unit // Don't handle any other payloads in this view type
        }
    }

    private fun setItems(ugcItems: List<UGCItem>) {
        with(binding) {
            // An empty list hides the title, the link and the list together and skips submitList,
            // so the hidden adapter keeps its previous items. A list of three items shows all
            // three views and submits it.
            val areUgcItemsAvailable = ugcItems.isNotEmpty()

            titleTextView.setVisible(areUgcItemsAvailable)
            viewAllTextView.setVisible(areUgcItemsAvailable)
            ugcBlockRecyclerView.setVisible(areUgcItemsAvailable)

            if (areUgcItemsAvailable) {
                adapter.submitList(ugcItems)
            }
        }
    }
}
