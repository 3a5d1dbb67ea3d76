/*
 * Displays one store row and forwards taps on it to a StoreClickListener. bind runs for each
 * position and stores the store and the flags that the click handlers read later. Assigning
 * storeLocation refreshes the name, address lines, phone, marker, closed notice and pickup text.
 * The handlers are wired once in init and read the current fields, so a recycled holder reports
 * whichever store was last bound.
 */
package co.belvirex.app.storeLocator.utils.viewHolders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R.string as CoreStringR
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.storeLocator.R
import co.belvirex.app.storeLocator.databinding.ItemStoreBinding
import co.belvirex.app.storeLocator.utils.listeners.StoreClickListener
import co.belvirex.app.utils.extensions.setPickupAvailabilityText
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setClickActionAccessibilityText
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonui.listeners.FavoriteButtonListener
import co.belvirex.utilities.extensions.kotlin.orFalse

internal class StoreViewHolder(
    parent: ViewGroup,
    listener: StoreClickListener,
    @DrawableRes private val markerResId: Int
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_store)) {

    private val binding = ItemStoreBinding.bind(itemView)

    private var showFavoriteIcon = false

    private var showStoreHours = false

    /**
     * The setter redraws the labels, so bind must assign this property to update the row, and a
     * null store clears the texts and hides the closed notice.
     */
    private var storeLocation: StoreLocation? = null
        set(value) {
            field = value
            binding.apply {
                nameLabel.text = value?.name
                setInfo(
                    info = value?.line1,
                    infoLabel = info1Label
                )
                setInfo(
                    info = value?.line2,
                    infoLabel = info2Label
                )
                setInfo(
                    info = value?.cityStateZip,
                    infoLabel = info3Label
                )
                phoneNumberLabel.text = value?.phoneNumber
                markerImageView.setImageResource(markerResId)
                temporarilyClosedLabel.setVisible(value?.temporarilyClosed.orFalse())
                pickupLabel.setPickupAvailabilityText(value?.pickupAvailability)
            }
        }

    init {
        binding.root.setOnClickListener {
            // Row taps are ignored while the favorite icon is shown, so in that mode only the
            // favorite button reacts.
            if (showFavoriteIcon) return@setOnClickListener
            storeLocation?.let(listener::onStoreClicked)
        }

        binding.favoriteButton.setEventListener(object : FavoriteButtonListener {
            override fun onEvent(button: ImageView?, buttonState: Boolean) {
                // Checking the button sends the bound store and unchecking sends null, and then
                // the accessibility action is flipped to match the new state.
                listener.onStoreFavorited(if (buttonState) storeLocation else null)
                setFavoriteButtonAccessibilityAction(buttonState)
            }
        })


        binding.storeHoursLabel.setSafeOnClickListener{
            storeLocation?.let {
                listener.onStoreHoursClicked(it)
            }
        }
    }


    fun bind(
        storeLocation: StoreLocation?,
        showFavoriteIcon: Boolean,
        showStoreHours: Boolean,
        isFavoritedStore: Boolean = false,
        isSelectedStore: Boolean = false
    ) {
        // Qualified with this@StoreViewHolder because the parameters shadow the properties of the
        // same names.
        this@StoreViewHolder.storeLocation = storeLocation
        this@StoreViewHolder.showFavoriteIcon = showFavoriteIcon
        this@StoreViewHolder.showStoreHours = showStoreHours
        binding.favoriteButton.apply {
            setVisible(showFavoriteIcon)
            // The checked state and accessibility text are reset on every bind, so a recycled row
            // does not keep the previous store's favorite state.
            isChecked = isFavoritedStore
            setFavoriteButtonAccessibilityAction(isFavoritedStore)
        }
        binding.storeHoursLabel.setVisible(showStoreHours)
        binding.selectedMarker.setVisible(isSelectedStore)
    }

    private fun setInfo(info: String?, infoLabel: TextView) {
        // A null or blank line, such as an absent line2, hides its label instead of leaving an
        // empty one visible.
        val isBlank = info.isNullOrBlank()
        infoLabel.setVisible(!isBlank)
        infoLabel.text = info
    }

    private fun setFavoriteButtonAccessibilityAction(isFavoritedStore: Boolean){
        // Describes what the next tap would do: remove when the store is already favorited, add
        // otherwise.
        val accessibilityText =
            if (isFavoritedStore) CoreStringR.store_locator_a11y_favorite_store_button_remove_action
            else CoreStringR.store_locator_a11y_favorite_store_button_add_action
        binding.favoriteButton.setClickActionAccessibilityText(accessibilityText)
    }
}
