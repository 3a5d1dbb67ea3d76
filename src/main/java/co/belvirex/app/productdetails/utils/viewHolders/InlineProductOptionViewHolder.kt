/*
 * Shows one product option, a title and a row of selectable pills, and turns pill taps into
 * PDPStateListener calls. The pill component reports taps back to this holder, which registers
 * itself once in init. bind stores the view item so that a later tap can read its option type. The
 * holder's adapterPosition serves as the option index in every listener call.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemInlineProductOptionBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.enums.ProductOptionType
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoption.ProductOptionInlineViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueInlineViewItem
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.utils.viewholders.BaseViewHolder
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem

class InlineProductOptionViewHolder(
    parent: ViewGroup,
    var listener: PDPStateListener?
) : BaseViewHolder(parent, R.layout.item_inline_product_option), InlineSelectorPillListener {

    private var productOptionViewItem: ProductOptionInlineViewItem? = null

    private val binding = ItemInlineProductOptionBinding.bind(itemView)

    init {
        binding.inlineProductOption.init(this)
    }

    fun bind(productOptionViewItem: ProductOptionInlineViewItem) {
        this.productOptionViewItem = productOptionViewItem

        binding.inlineProductOption.apply {
            setTitle(productOptionViewItem.name)
            // The divider shows on every row but the first: position 0 hides it and position 2
            // shows it.
            setDividerVisibility(adapterPosition > 0)
            // Each option value becomes one pill carrying its name, its selected and purchasable
            // flags, and colorInt as the selected colour.
            setPills(productOptionViewItem.values.map { it.run {
                InlineSelectorPillViewItem(name, isSelected, isAvailableForPurchase, selectedColor = colorInt)
            } })
        }
    }

    override fun onInlineSelectorPillClicked(pillText: String, index: Int) {
        // If nothing has been bound yet, the type is null and the tap falls to the else branch,
        // which reports a plain value selection.
        when (productOptionViewItem?.productOptionType) {
            ProductOptionType.SISTER_PRODUCT -> listener?.openSisterProduct(index)
            ProductOptionType.COLORED_PRODUCT -> listener?.openColoredProduct(adapterPosition, index) // Parent Index and Value Index
            else -> listener?.onStateChanged(
                PDPAction.ProductOptionValueSelected(productOptionPosition = adapterPosition, productOptionValuePosition = index)
            )
        }
    }
}
