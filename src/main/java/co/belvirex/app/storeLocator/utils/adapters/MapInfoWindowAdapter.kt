/*
 * Fills the contents of a Google Maps marker info window from the marker's title and its snippet,
 * which Gson decodes from JSON into InfoWindowData. One inflated binding belongs to the adapter
 * and is refilled for every marker. showFavorite chooses whether the favorite toggle or the
 * pick-up button is shown.
 */
package co.belvirex.app.storeLocator.utils.adapters

import android.view.LayoutInflater
import android.view.View

import co.belvirex.app.storeLocator.R
import co.belvirex.app.storeLocator.databinding.ItemMapInfoWindowBinding
import co.belvirex.app.storeLocator.models.InfoWindowData
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.commonandroid.extensions.view.invisible
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson

class MapInfoWindowAdapter(
    layoutInflater: LayoutInflater,
    private val showFavorite: Boolean
): GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once with no parent, so every marker's info window reuses and overwrites this same
     * view.
     */
    private val binding = ItemMapInfoWindowBinding.bind(layoutInflater.inflate(R.layout.item_map_info_window, null))

    override fun getInfoContents(marker: Marker): View? {

        with(binding) {
            val locationData = Gson().fromJson(marker.snippet, InfoWindowData::class.java)

            name.text = marker.title
            address.text = locationData?.address
            favoriteButton.apply {
                if (showFavorite) visible() else invisible()
                // If the snippet decodes to null, the toggle is left unchecked and the address is
                // cleared.
                isChecked = locationData?.isFavorited ?: false
            }
            pickUpButton.apply {
                setDefaultRippleTint()
                setVisible(!showFavorite)
            }
        }

        return binding.root
    }


    /**
     * Returning null lets the map draw its default window frame and ask getInfoContents for the
     * inner view.
     */
    override fun getInfoWindow(marker: Marker): View? = null
}
