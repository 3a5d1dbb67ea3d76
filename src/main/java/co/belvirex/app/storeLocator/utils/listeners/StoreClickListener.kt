package co.belvirex.app.storeLocator.utils.listeners

import co.belvirex.app.models.app.StoreLocation

/**
 * Row actions in the store list; each passes the store it was raised on.
 */
interface StoreClickListener {
    fun onStoreClicked(storeLocation: StoreLocation)

    /** [storeLocation] is the new favourite store, or null when the favourite was removed. */
    fun onStoreFavorited(storeLocation: StoreLocation?)

    fun onStoreHoursClicked(storeLocation: StoreLocation)
}
