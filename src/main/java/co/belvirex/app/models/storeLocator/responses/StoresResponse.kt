package co.belvirex.app.models.storeLocator.responses

import co.belvirex.app.models.app.StoreLocation

/** The platform's stores; for an availability request, those that can hand over the items, each with its time. */
data class StoresResponse(val stores: List<StoreLocation>?)

/** A cart line asked for at the stores. */
data class InventoryItem(val variantId: String, val quantity: Int)

/**
 * The body of an availability request: the cart lines whose stores are wanted.
 */
data class InventoryAvailabilityRequest(val items: List<InventoryItem>)
