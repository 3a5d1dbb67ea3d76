/*
 * Shows a product tag as text on a coloured background. The colours come from the DisplayTag,
 * falling back to the app's primary text colour and white when they are null.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemProductTagBinding
import co.belvirex.app.productdetails.utils.pokos.DisplayTag
import co.belvirex.app.utils.viewholders.BaseViewHolder
import co.belvirex.commonandroid.extensions.getCompatColor

class ProductTagViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_product_tag) {

    private val binding = ItemProductTagBinding.bind(itemView)

    /**
     * The fallback colours are resolved once per holder from its context, not on each bind.
     */
    private val defaultTextColor = itemView.context.getCompatColor(co.belvirex.app.R.color.text_primary)
    private val defaultBackgroundColor = itemView.context.getCompatColor(co.belvirex.app.R.color.white)

    fun bind(tag: DisplayTag) {
        binding.productTag.apply {
            text = tag.displayName
            setTextColor(tag.textColor ?: defaultTextColor)

            // The cast requires the tag view's background to be a GradientDrawable; any other
            // drawable type throws ClassCastException here.
            val drawable: GradientDrawable = background as GradientDrawable
            drawable.setColor(tag.backgroundColor ?: defaultBackgroundColor)
        }
    }
}
