/*
 * Shows the inline pill rows for product options by passing each option list to a single
 * ProductOptionInlineAdapter. That adapter is created with the page listener, so the pills report
 * taps themselves. A full bind and both payloads end in setOptions, so the adapter holds the last
 * list passed in.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockVariantSelectionInlineBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.adapters.variantselection.ProductOptionInlineAdapter
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionInlineViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload

/** Variant selection by pills: one row of pills for each product option (or the sister products' row). */
internal class VariantSelectionInlineViewHolder(
    parent: ViewGroup,
    listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.item_block_variant_selection_inline), PDPPayloadHandler {

    private val binding = ItemBlockVariantSelectionInlineBinding.bind(itemView)
    /**
     * One adapter per holder, kept across binds; only its data changes.
     */
    private val adapter = ProductOptionInlineAdapter(listener)

    init {
        // Attached once here rather than per bind, so rebinding does not swap the recycler view's
        // adapter.
        binding.productOptionsRecyclerView.adapter = adapter
    }

    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? VariantSelectionInlineViewItem)?.let { setOptions(it.productOptions) }
    }

    /**
     * A SelectedProductOptionsChanged without inline items leaves the pills as they are.
     */
    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.InlineProductOptionsLoaded -> setOptions(payload.options)
            is PDPPayload.SelectedProductOptionsChanged -> payload.productOptionValueInlineViewItems?.let(::setOptions)
            else -> Unit // Don't handle any other payloads in this view type
        }
    }

    private fun setOptions(productOptions: List<ProductOptionInlineViewItem>) {
        adapter.bind(productOptions)
    }
}
