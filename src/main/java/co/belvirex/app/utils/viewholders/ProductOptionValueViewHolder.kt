/*
 * Draws one value of a product option as a card and routes taps on it. bind stores the value and
 * two callbacks in fields. The click listener is set once in init and reads those fields at tap
 * time, so a recycled holder acts on the value it was last bound to. A tap on a selected value
 * does nothing, an available value goes to the selection callback, and an unavailable one goes to
 * the other callback. An overlay view marks unavailability, and theme stroke and text colors mark
 * selection.
 */
package co.belvirex.app.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionValueViewItem
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.getCompatColor
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setTextResourceColor
import co.belvirex.commonui.databinding.ItemProductOptionBinding

class ProductOptionValueViewHolder(
    parent: ViewGroup,
    view: View = parent.inflate(R.layout.item_product_option)
) : RecyclerView.ViewHolder(view) {
    private val binding = ItemProductOptionBinding.bind(view)
    /**
     * Null until the first bind, so an earlier tap does nothing.
     */
    private var productOptionValue: QuickOpenProductOptionValueViewItem? = null
    private var selectionCallback: ((QuickOpenProductOptionValueViewItem) -> Unit)? = null
    private var unavailableSelectionCallback: ((QuickOpenProductOptionValueViewItem) -> Unit)? = null

    init {
        itemView.setSafeOnClickListener {
            productOptionValue?.let { productOptionValue ->
                when {
                    // Selection is checked before availability, so a selected but unavailable
                    // value triggers neither callback.
                    productOptionValue.isSelected -> Unit
                    productOptionValue.isAvailableForPurchase -> selectionCallback?.invoke(
                        productOptionValue
                    )
                    else -> unavailableSelectionCallback?.invoke(productOptionValue)
                }
            }
        }
    }

    /**
     * The callbacks are replaced on every bind, so a tap always reaches the callbacks of the
     * current binding.
     */
    fun bind(
        productOptionValue: QuickOpenProductOptionValueViewItem,
        selectionCallback: (QuickOpenProductOptionValueViewItem) -> Unit,
        unavailableSelectionCallback: (QuickOpenProductOptionValueViewItem) -> Unit
    ) {
        this.productOptionValue = productOptionValue
        this.selectionCallback = selectionCallback
        this.unavailableSelectionCallback = unavailableSelectionCallback

        binding.filterTitle.text = productOptionValue.name
        setAvailableOptions(productOptionValue)
        setSelectedOptionValue(productOptionValue)
    }

    private fun setAvailableOptions(productOption: QuickOpenProductOptionValueViewItem) {
        binding.unavailableOptionView.setVisible(!productOption.isAvailableForPurchase)
    }

    private fun setSelectedOptionValue(productOptionValue: QuickOpenProductOptionValueViewItem) {
        if (productOptionValue.isSelected) {
            // The selected style is applied only when the theme's secondary color exists and
            // parses; otherwise this branch leaves the card's colors unchanged.
            ThemesRepository.getThemeColors()?.colorSecondary?.asColor?.also { primaryColor ->
                binding.cardView.strokeColor = primaryColor
                binding.cardView.setCardBackgroundColor(itemView.context.getCompatColor(R.color.white))
                binding.filterTitle.setTextColor(primaryColor)
            }
        } else {
            // The unselected style uses fixed resource colors and does not depend on the theme.
            binding.cardView.strokeColor = itemView.context.getCompatColor(R.color.mild_grey)
            binding.cardView.setCardBackgroundColor(itemView.context.getCompatColor(R.color.mild_grey))
            binding.filterTitle.setTextResourceColor(R.color.text_secondary)
        }
    }
}
