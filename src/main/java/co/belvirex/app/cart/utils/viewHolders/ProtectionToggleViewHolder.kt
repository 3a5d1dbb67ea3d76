/*
 * Binds the order-protection switch row. It sets the switch's checked and clickable state from the
 * item and forwards both switch changes and learn-more taps to ProtectionViewHolderListener.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R
import co.belvirex.app.cart.databinding.ItemProtectionToggleBinding
import co.belvirex.app.cart.utils.sealeds.CartViewItem
import co.belvirex.commonandroid.extensions.strings.underline

class ProtectionToggleViewHolder(
    private val binding: ItemProtectionToggleBinding,
    private val listener: ProtectionViewHolderListener,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CartViewItem.OrderProtectionToggle) {
        binding.apply {
            isRouteProtectionActive.isChecked = item.isChecked
            // When isClickable is false, the switch still shows the item's state but does not
            // respond to taps.
            isRouteProtectionActive.isClickable = item.isClickable

            tvLearnMore.text =
                itemView.context.getString(R.string.learn_more_text).underline()

            tvLearnMore.setOnClickListener {
                listener.onLearnMoreClick()
            }

            // Each change passes the new checked value straight to toggleOrderProtection.
            isRouteProtectionActive.setOnCheckedChangeListener { _, isChecked ->
                listener.toggleOrderProtection(isChecked)
            }
        }
    }
}
