/*
 * Holds the pickup store and the favourite store in memory and publishes both through LiveData.
 * Store lists and pickup availability are requested from the platform's store locator service with
 * the app id. Settings are read from the enabled store-locator integration on every call, so a
 * missing or disabled integration turns pickup and store hours off and leaves country and locale
 * null. getPickupAvailability sends the items set by updateCartItems, else the cart's current
 * items.
 */
package co.belvirex.app.utils.repositories.storelocator

import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.R
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.storelocator.StoreLocatorIntegration
import co.belvirex.app.models.storeLocator.responses.InventoryAvailabilityRequest
import co.belvirex.app.models.storeLocator.responses.InventoryItem
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.services.StoreLocatorService
import co.belvirex.datamodel.helpers.RawIdHelper
import java.util.Locale

interface StoreLocatorRepositoryInterface {
    /** Whether the order is picked up at a store the shopper chose. */
    val hasSelectedStore: Boolean

    val selectedStore: StoreLocation?

    val selectedStoreLiveData: LiveData<StoreLocation?>

    val favoriteStoreLiveData: LiveData<StoreLocation>

    @get:DrawableRes
    val markerResId: Int

    fun updateSelectedStore(store: StoreLocation?)
    fun updateFavoriteStore(store: StoreLocation?)
    fun isStorePickupEnabled(): Boolean
    fun getShowStoreHours(): Boolean
    fun storeHoursUrl(store: StoreLocation): String?
    fun getDefaultCountry(): String?
    fun getDefaultLocale(): Locale?
    fun getUserSearchRadiusMiles(): Double
    suspend fun allStores(): List<StoreLocation>

    /** The stores that can hand over the cart's items (or those given by [updateCartItems]), each with its time. */
    suspend fun getPickupAvailability(): List<StoreLocation>
    suspend fun updateCartItems(items: List<CartItem>?)
}

/**
 * The store's stores (the platform's store list and pickup inventory), the shopper's favourite store and the store
 * the order is picked up at (set by the store locator, cleared for ship-to-me). Pickup in store and the search
 * settings come from the store's `store-locator` integration.
 */
object StoreLocatorRepository : StoreLocatorRepositoryInterface {

    private const val INTEGRATION = "store-locator"
    /**
     * Used when the integration gives no radius or isn't enabled.
     */
    private const val DEFAULT_SEARCH_RADIUS_MILES = 25.0

    /**
     * Starts with a null value, so observers first receive no store.
     */
    override val selectedStoreLiveData = MutableLiveData<StoreLocation?>(null)

    /**
     * Created without a value, so observers get nothing until the first updateFavoriteStore.
     */
    override val favoriteStoreLiveData = MutableLiveData<StoreLocation>()

    override val markerResId: Int = R.drawable.ic_store_store_locator

    /**
     * Only updateSelectedStore writes this.
     */
    override var selectedStore: StoreLocation? = null
        private set

    override val hasSelectedStore: Boolean
        get() = selectedStore != null

    private var cartItems: List<CartItem>? = null

    /**
     * Read fresh from the settings on each access. The first enabled entry named store-locator is
     * cast, and if it isn't a StoreLocatorIntegration the result is null.
     */
    private val integration: StoreLocatorIntegration?
        get() = IntegrationHelper.integrationsFromSettings
            .firstOrNull { it.name == INTEGRATION && it.enabled } as? StoreLocatorIntegration

    /**
     * Builds a new Retrofit client and service each time it is read.
     */
    private val service: StoreLocatorService
        get() = RetrofitHelper.createClient(BuildConfigUtil().mobileBelvirexUrl).create(StoreLocatorService::class.java)

    override fun isStorePickupEnabled(): Boolean = integration?.storePickupEnabled == true

    override fun getShowStoreHours(): Boolean = integration?.showStoreHours == true

    override fun storeHoursUrl(store: StoreLocation): String? = store.hoursUrl

    override fun getDefaultCountry(): String? = integration?.defaultCountry

    /**
     * Accepts tags written with underscores: en_US becomes en-US before parsing.
     */
    override fun getDefaultLocale(): Locale? =
        integration?.defaultLocale?.let { Locale.forLanguageTag(it.replace('_', '-')) }

    override fun getUserSearchRadiusMiles(): Double = integration?.searchRadiusMiles ?: DEFAULT_SEARCH_RADIUS_MILES

    override suspend fun allStores(): List<StoreLocation> =
        service.getStores(BuildConfigUtil().appId).stores.orEmpty()

    override suspend fun getPickupAvailability(): List<StoreLocation> {
        // Only a null cartItems falls back to the cart; an empty list set by updateCartItems stays
        // empty and sends no items.
        val items = (cartItems ?: CartRepository.getCartItems()).map {
            InventoryItem(RawIdHelper.rawId(it.variant.id?.toString()), it.count)
        }
        return service.getAvailability(BuildConfigUtil().appId, InventoryAvailabilityRequest(items)).stores.orEmpty()
    }

    override suspend fun updateCartItems(items: List<CartItem>?) {
        cartItems = items
    }

    override fun updateSelectedStore(store: StoreLocation?) {
        selectedStore = store
        // postValue delivers to observers later on the main thread, while selectedStore is already
        // current for direct readers.
        selectedStoreLiveData.postValue(store)
    }

    override fun updateFavoriteStore(store: StoreLocation?) {
        // Only the LiveData changes; no favourite is kept in a field.
        favoriteStoreLiveData.postValue(store)
    }
}
