/*
 * Backs a spinner for one product option, with an extra title row at adapter position 0 that shows
 * the option name ahead of the option values. Positions 1 to n map to list index position minus
 * one, so each lookup checks isName first and then applies the offset helpers. The closed spinner
 * shows the name or the chosen value's name. The open list hides the title row and renders each
 * value with an optional image, greyed out with a sold-out label when it cannot be bought.
 */
package co.belvirex.app.productdetails.utils.adapters.variantselection

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.utils.pokos.viewitems.variantselectors.productoptionvalue.ProductOptionValueDropdownViewItem
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.visible

import com.bumptech.glide.RequestManager

internal class ProductOptionDropdownAdapter(
    private var productOptionName: String,
    private var productOptionValues: List<ProductOptionValueDropdownViewItem>,
    context: Context,
    private val glideManager: RequestManager
) : ArrayAdapter<ProductOptionValueDropdownViewItem>(
    context,
    R.layout.item_variant_spinner,
    productOptionValues
) {

    /**
     * Adapter position reserved for the title row that shows productOptionName.
     */
    private var spinnerNamePosition = 0
    /**
     * Number of rows placed before the values, used as the offset between adapter positions and
     * list indexes.
     */
    private val titleCount = 1

    /**
     * With three values this returns 4, one title row plus three value rows.
     */
    override fun getCount(): Int {
        val optionCount = productOptionValues.size
        //We need to add one to the values count, because of the name we added to the list
        return optionCount + titleCount
    }

    /**
     * Returns null for the title row, and for any position past the end of the list because of
     * getOrNull.
     */
    override fun getItem(position: Int): ProductOptionValueDropdownViewItem? {
        return if (isName(position)) {
            null
        } else {
            productOptionValues.getOrNull(position - 1)
        }
    }

    /**
     * Maps a value's list index to its adapter position, the inverse of getOptionListPosition;
     * index 0 becomes position 1.
     */
    fun getOptionAdapterPosition(position: Int): Int {
        return position + titleCount
    }

    /**
     * Only the values are replaced; the title row stays at position 0 and the offsets do not
     * change.
     */
    fun setOptionValues(productOptionValues: List<ProductOptionValueDropdownViewItem>) {
        this.productOptionValues = productOptionValues
        notifyDataSetChanged()
    }

    /**
     * Builds the closed spinner's text from a newly inflated view on every call, so no earlier
     * state is carried over.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return (parent.inflate(R.layout.item_product_option_value_selected) as TextView).apply {
            // Update dropdown text to be the option value name
            text = if (isName(position)) {
                productOptionName
            } else {
                productOptionValues.getOrNull(getOptionListPosition(position))?.name
            }
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (isName(position)) {
            // An empty view set to gone keeps the title row out of the open list while the adapter
            // still counts it.
            View(context).apply { gone() }
        } else {
            getItemDropDownView(parent, getOptionListPosition(position))
        }
    }

    private fun isName(position: Int): Boolean {
        return position == spinnerNamePosition
    }

    private fun getItemDropDownView(parent: ViewGroup, position: Int): View {
        val productOptionView = parent.inflate(R.layout.item_variant_spinner).also {
            val optionValue = productOptionValues[position]
            it.findViewById<ImageView>(R.id.optionImageView).apply {
                // A null or empty URL hides the image, so rows without pictures show only text.
                if (optionValue.imageUrl.isNullOrEmpty()) {
                    this?.gone()
                } else {
                    this?.visible()
                    this?.setUrlWithOwner(glideManager, optionValue.imageUrl)
                }
            }

            it.findViewById<TextView>(R.id.optionTextView).apply {
                this?.text = optionValue.name
                // Each row is inflated new, so only unavailable values need their colour and
                // accessibility text changed; available rows keep the layout defaults.
                if (!optionValue.isAvailableForPurchase) {
                    this?.setTextColor(ContextCompat.getColor(context, co.belvirex.app.R.color.light_gray))
                    this?.contentDescription = parent.resources.getString(
                        co.belvirex.app.R.string.product_details_a11y_variant_sold_out,
                        optionValue.name
                    )
                }
            }
        }

        return productOptionView
    }

    /**
     * Maps an adapter position to a list index; position 1 gives index 0.
     */
    private fun getOptionListPosition(adapterPosition: Int): Int {
        return adapterPosition - titleCount
    }
}
