package co.belvirex.commondomain.enums.storelocator

/** What the store locator is opened for: browsing every store (and a favourite), or picking the pickup store. */
enum class StoreSelectionMode {
    ALL_STORES,
    SELECT_PICKUP_STORE,
}
