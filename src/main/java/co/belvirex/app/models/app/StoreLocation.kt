package co.belvirex.app.models.app

import android.location.Location
import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryAvailability
import com.google.android.gms.maps.model.LatLng

/** A store the shopper can pick up an order at, as the platform's store list gives it. */
data class StoreLocation(
    val name: String,
    val pickupAvailability: BelvirexInventoryAvailability? = null,
    val id: String? = null,
    val line1: String? = null,
    val line2: String? = null,
    val cityStateZip: String? = null,
    val phoneNumber: String? = null,
    val temporarilyClosed: Boolean = false,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val hoursUrl: String? = null,
) {
    /** Where the store is, for distances. */
    val location: Location
        get() = Location("").also {
            // A store without coordinates is placed at 0,0, so distances are measured from there.
            // position is null for such stores.
            it.latitude = latitude ?: 0.0
            it.longitude = longitude ?: 0.0
        }

    /** The store's map position, when the store has coordinates. */
    val position: LatLng?
        get() = if (latitude != null && longitude != null) LatLng(latitude, longitude) else null

    /**
     * Missing or blank parts are dropped. For example, line1 "A", a blank line2 and cityStateZip
     * "B" give "A, B".
     */
    val readableAddress: String
        get() = listOfNotNull(line1, line2, cityStateZip).filter { it.isNotBlank() }.joinToString(", ")
}
