/*
 * Drives up to three dropdowns, one per product option, from a full bind or from a payload.
 * setOptions stores the option list, builds an adapter for each spinner and restores the selected
 * value. An OptionSelectedListener bound to each spinner's index turns user picks into listener
 * calls through onOptionValueSelected. The stored productOptions must match what the spinners
 * show, because the selection callback carries only indices.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ViewProductOptionsSelectorBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.adapters.variantselection.ProductOptionDropdownAdapter
import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.VariantSelectionDropdownViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionDropdownViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.productdetails.utils.sealeds.PDPPayload
import co.belvirex.commonandroid.extensions.view.setVisible

import com.bumptech.glide.Glide

/**
 * Variant selection by dropdowns: a spinner for each product option (up to three), headed by the option's name until
 * a value is picked. Picking a value selects it (or opens the coloured / sister product it stands for).
 */
internal class VariantSelectionDropdownViewHolder(
    parent: ViewGroup,
    private val listener: PDPStateListener
) : PDPBlockViewHolder(parent, R.layout.view_product_options_selector), PDPPayloadHandler {

    private val binding = ViewProductOptionsSelectorBinding.bind(itemView)
    /**
     * Index-aligned with spinnerLayouts: entry i is the spinner for option i.
     */
    private val spinners: List<Spinner> = with(binding) {
        listOf(firstProductOptionSpinner, secondProductOptionSpinner, thirdProductOptionSpinner)
    }
    /**
     * The views hidden when option i is missing. The first option has no wrapper, so its spinner
     * itself is toggled.
     */
    private val spinnerLayouts: List<View> = with(binding) {
        listOf(firstProductOptionSpinner, secondProductOptionLayout, thirdProductOptionLayout)
    }
    private var productOptions: List<ProductOptionDropdownViewItem> = emptyList()

    override fun onItemChanged(block: PDPBlockViewItem) {
        (block as? VariantSelectionDropdownViewItem)?.let { setOptions(it.productOptions) }
    }

    /**
     * VariantSelectionNeeded opens the dropdown at that index by simulating a tap. An index
     * outside 0..2 does nothing.
     */
    override fun handlePayload(payload: PDPPayload) {
        when (payload) {
            is PDPPayload.DropdownProductOptionsLoaded -> setOptions(payload.options)
            is PDPPayload.SelectedProductOptionsChanged -> payload.productOptionValueDropdownViewItems?.let(::setOptions)
            is PDPPayload.VariantSelectionNeeded -> spinners.getOrNull(payload.index)?.performClick()
            else -> Unit // Don't handle any other payloads in this view type
        }
    }

    private fun setOptions(productOptions: List<ProductOptionDropdownViewItem>) {
        this.productOptions = productOptions
        // Options past the third are never shown, since there are only three spinners. Missing
        // options hide their rows.
        spinners.forEachIndexed { optionIndex, spinner ->
            val option = productOptions.getOrNull(optionIndex)
            spinnerLayouts[optionIndex].setVisible(option != null)
            if (option == null) return@forEachIndexed

            // The listener is detached while the adapter and selection are set, so the
            // programmatic setSelection is not handled as a user pick. It is attached again
            // afterwards.
            spinner.onItemSelectedListener = null
            val adapter = ProductOptionDropdownAdapter(option.name, option.values, context, Glide.with(context))
            spinner.adapter = adapter
            spinner.contentDescription = option.name
            // With no selected value the spinner rests on row 0, the option-name header. Otherwise
            // the adapter maps the value index to its row.
            val selectedIndex = option.values.indexOfFirst { it.isSelected }
            spinner.setSelection(if (selectedIndex == -1) 0 else adapter.getOptionAdapterPosition(selectedIndex), false)
            spinner.onItemSelectedListener = OptionSelectedListener(optionIndex)
        }
    }

    private fun onOptionValueSelected(optionIndex: Int, valueIndex: Int) {
        // Indices from the spinner are checked against the stored list, and an unknown option ends
        // here.
        val option = productOptions.getOrNull(optionIndex) ?: return
        // Only a value that exists and is not yet selected goes on. A missing value (null) and a
        // selected one (true) both fail the != false test.
        if (option.values.getOrNull(valueIndex)?.isSelected != false) return

        // Sister and coloured products open another product. Any other option type becomes a
        // ProductOptionValueSelected state change.
        when (option.productOptionType) {
            ProductOptionType.SISTER_PRODUCT -> listener.openSisterProduct(valueIndex)
            ProductOptionType.COLORED_PRODUCT -> listener.openColoredProduct(optionIndex, valueIndex)
            else -> listener.onStateChanged(PDPAction.ProductOptionValueSelected(optionIndex, valueIndex))
        }
    }

    private inner class OptionSelectedListener(private val optionIndex: Int) : AdapterView.OnItemSelectedListener {
        // The spinner's first row is the option's name; the values follow it
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Row 0 is the header and is ignored. Row 3, for example, gives value index 2.
            if (position > 0) onOptionValueSelected(optionIndex, position - 1)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }
}
