package co.belvirex.app.models.app

import co.belvirex.app.models.storeLocator.responses.BelvirexInventoryAvailability

/** A store the shopper can pick up an order at. */
data class StoreLocation(
    val name: String,
    val pickupAvailability: BelvirexInventoryAvailability? = null,
)
