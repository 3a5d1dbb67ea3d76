package co.belvirex.app.storeLocator.utils

import android.content.Context
import android.location.Geocoder
import android.location.Location
import java.util.Locale

/** The device's geocoder and locations, made here so that the store search can be given others. */
class AndroidLocationProvider {

    /**
     * Returns a new Geocoder on each call, in the given locale rather than the device's.
     */
    fun newGeocoder(context: Context, locale: Locale): Geocoder = Geocoder(context, locale)

    /**
     * Only latitude and longitude are set; every other field keeps Location's default.
     */
    fun newLocation(latitude: Double, longitude: Double): Location =
        Location("").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
}
