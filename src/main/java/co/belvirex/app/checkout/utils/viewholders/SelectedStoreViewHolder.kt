/*
 * Shows the store chosen for pickup, with its name and a pickup-availability label. The whole row
 * is clickable and forwards to the listener passed in the constructor, wired once in init. bind
 * only sets text, so calling it repeatedly on a recycled holder is harmless.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ItemSelectedStoreBinding
import co.belvirex.app.checkout.utils.listeners.SelectedStoreListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.extensions.setPickupAvailabilityText
import co.belvirex.commonandroid.extensions.view.inflate

class SelectedStoreViewHolder(
    parent: ViewGroup,
    listener: SelectedStoreListener,
    view: View = parent.inflate(R.layout.item_selected_store)
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemSelectedStoreBinding.bind(view)

    init {
        // The click target is the entire item view, not a child view.
        itemView.setOnClickListener {
            listener.selectedStoreClicked()
        }
    }

    fun bind(selectedStore: CheckoutItem.SelectedStore) {
        binding.storeName.text = selectedStore.storeLocation.name

        // The availability value and the fallback string resource are handed to the shared
        // extension, which decides the label text.
        binding.pickupLabel.setPickupAvailabilityText(
            selectedStore.storeLocation.pickupAvailability,
            co.belvirex.app.R.string.checkout_in_store_pickup
        )
    }
}
