/*
 * Binds the empty-cart row. When the theme provides a secondary color, it tints the continue
 * button's ripple with it, and it routes button clicks to the listener's onGoShoppingButton
 * callback.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.databinding.ItemEmptyCartBinding
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.updateRippleTint

/**
 * View holder for when cart is empty.
 *
 * @param binding
 * @param listener
 */
class EmptyCartViewHolder(
    private val binding: ItemEmptyCartBinding,
    private val listener: EmptyCartViewHolderListener
) : RecyclerView.ViewHolder(
    binding.root
) {
    /**
     * Bind view holder with required custom UI.
     */
    fun bind() {
        // **** CUSTOM UI **** //
        // ************************************************************************************************

        ThemesRepository.getThemeColors()?.colorSecondary?.getAsColor()?.let {
            // Skipped when the theme colors, the secondary color or the parsed color is null, so
            // the button keeps its default ripple.
            binding.continueButton.updateRippleTint(it)
        }

        // **** LISTENERS **** //
        // ************************************************************************************************

        binding.continueButton.setSafeOnClickListener {
            // Each bind call sets a fresh click listener on the button, replacing the one from an
            // earlier bind.
            listener.onGoShoppingButton.invoke()
        }
    }
}
