package co.belvirex.app.utils.repositories.storelocator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.cart.CartItem

interface StoreLocatorRepositoryInterface {
    /** Whether the order is picked up at a store the shopper chose. */
    val hasSelectedStore: Boolean

    val selectedStore: StoreLocation?

    val selectedStoreLiveData: LiveData<StoreLocation?>

    fun updateSelectedStore(store: StoreLocation?)
    fun isStorePickupEnabled(): Boolean
    suspend fun updateCartItems(items: List<CartItem>?)
}

/** The store the shopper picks the order up at (set by the store locator, cleared for ship-to-me). */
object StoreLocatorRepository : StoreLocatorRepositoryInterface {

    override val selectedStoreLiveData = MutableLiveData<StoreLocation?>(null)

    override var selectedStore: StoreLocation? = null
        private set

    override val hasSelectedStore: Boolean
        get() = selectedStore != null

    override fun isStorePickupEnabled(): Boolean = false

    override suspend fun updateCartItems(items: List<CartItem>?) = Unit

    override fun updateSelectedStore(store: StoreLocation?) {
        selectedStore = store
        selectedStoreLiveData.postValue(store)
    }
}
