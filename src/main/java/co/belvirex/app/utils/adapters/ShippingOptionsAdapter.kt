/*
 * Renders each ShippingSelection as a row whose icon, title and subtitle come from that enum
 * value's resource ids. Rows are inflated from item_shipping_option, and a recycled view is reused
 * when one is passed in.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import co.belvirex.app.R
import co.belvirex.commonui.databinding.ItemShippingOptionBinding
import co.belvirex.commonui.enums.ShippingSelection

class ShippingOptionsAdapter(
    context: Context,
    private val shippingOptions: Array<ShippingSelection>,
) : ArrayAdapter<ShippingSelection>(context, 0, shippingOptions) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val shippingOption = shippingOptions[position]

        // A new view is inflated without attaching it to parent, because the list view attaches
        // returned views itself.
        val view = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.item_shipping_option,
            parent,
            false
        )

        // No holder is kept in the view, so bind finds the child views again on each call.
        val binding = ItemShippingOptionBinding.bind(view)
        binding.shippingIcon.setImageResource(shippingOption.imageResource)
        binding.shippingTitleLabel.text = context.getString(shippingOption.titleResource)
        binding.shippingSubtitleLabel.text = context.getString(shippingOption.messageResource)

        return view
    }
}
