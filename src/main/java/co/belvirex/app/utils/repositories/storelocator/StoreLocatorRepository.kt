package co.belvirex.app.utils.repositories.storelocator

import co.belvirex.app.models.cart.CartItem

interface StoreLocatorRepositoryInterface {
    val hasSelectedStore: Boolean
    fun isStorePickupEnabled(): Boolean
    suspend fun updateSelectedStore(store: Any?)
    suspend fun updateCartItems(items: List<CartItem>?)
}

/**
 * The store the shopper picks up from. Store pickup is off until the store locator comes in.
 */
object StoreLocatorRepository : StoreLocatorRepositoryInterface {
    private var selectedStore: Any? = null

    override val hasSelectedStore: Boolean
        get() = selectedStore != null

    override fun isStorePickupEnabled(): Boolean = false

    override suspend fun updateSelectedStore(store: Any?) {
        selectedStore = store
    }

    override suspend fun updateCartItems(items: List<CartItem>?) = Unit
}
