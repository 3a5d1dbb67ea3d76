/*
 * Shows one address row with a selection checkmark, a spoken label for that checkmark, the address
 * text and an edit button. The click handlers are set once in init and read the stored addressItem
 * when clicked, so they always act on whatever item was bound last. bind goes through
 * setAddressItem, which stores the item first and then derives every view state from its selection
 * flag.
 */
package co.belvirex.app.subscriptions.utils.viewholders

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.databinding.ItemAddressBinding
import co.belvirex.app.subscriptions.utils.listeners.AddressListener
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.utilities.extensions.kotlin.orFalse

class AddressViewHolder(
    parent: ViewGroup,
    listener: AddressListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_address)) {

    // region Properties

    /**
     * View binding for this holder,
     */
    private val binding = ItemAddressBinding.bind(itemView)

    /**
     * The member that stores the user's address item.
     */
    private var addressItem: AddressItem? = null

    // endregion

    // region Init

    init {
        // Nothing is sent to the listener before the first bind, or when the item has no address.
        itemView.setSafeOnClickListener {
            addressItem?.address?.let {
                listener.onAddressClicked(it)
            }
        }

        // Like the row click, this reads the stored item at click time, so a recycled holder
        // reports its current address.
        binding.editAddressButton.setSafeOnClickListener {
            addressItem?.address?.let {
                listener.onEditAddressClicked(it)
            }
        }
    }

    // endregion

    // region Private functions

    private fun setAddressItem(value: AddressItem?) {
        addressItem = value

        // A null item or a null flag counts as unselected, so every view below still gets a
        // defined state.
        val isSelected: Boolean = value?.isSelected.orFalse()

        @DrawableRes val statusIconRes: Int = if (isSelected) {
            R.drawable.ic_checkmark_blue
        } else {
            R.drawable.ic_checkmark_empty
        }
        // The spoken label follows the same flag as the icon, so screen readers hear "selected"
        // exactly when the blue checkmark shows.
        @StringRes val statusIconLabelRes: Int = if (isSelected) {
            co.belvirex.app.R.string.address_a11y_selected
        } else {
            co.belvirex.app.R.string.address_a11y_unselected
        }

        binding.selectionStatusIcon.setImageResource(statusIconRes)
        binding.selectionStatusIcon.contentDescription =
            ResourceRepository.getString(statusIconLabelRes)
        binding.addressLabel.text = value?.address?.addressWithName
        // Only the selected row offers editing, so the edit click can come only from that row.
        binding.editAddressButton.setVisible(isSelected)
    }

    // endregion

    // region Public functions

    /**
     * Binds the given [addressItem] to this view holder.
     */
    fun bind(addressItem: AddressItem) {
        setAddressItem(addressItem)
    }

    // endregion
}
