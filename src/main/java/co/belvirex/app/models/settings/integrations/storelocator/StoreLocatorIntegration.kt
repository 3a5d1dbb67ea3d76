package co.belvirex.app.models.settings.integrations.storelocator

import co.belvirex.commondomain.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The store's `store-locator` settings: pickup in store, the store-hours link, and the country, locale and radius
 * (miles) of a store search.
 */
class StoreLocatorIntegration : Integration() {
    /**
     * Every field defaults to null, so a key missing from the settings JSON stays null rather than
     * becoming false, empty or zero.
     */
    @Expose @SerializedName("storePickupEnabled") val storePickupEnabled: Boolean? = null
    @Expose @SerializedName("showStoreHours") val showStoreHours: Boolean? = null
    @Expose @SerializedName("defaultCountry") val defaultCountry: String? = null
    @Expose @SerializedName("defaultLocale") val defaultLocale: String? = null
    @Expose @SerializedName("searchRadiusMiles") val searchRadiusMiles: Double? = null
}
