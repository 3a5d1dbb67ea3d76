package co.belvirex.app.storeLocator.modules

import android.location.Address
import android.location.Geocoder
import android.location.Location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.storeLocator.utils.AndroidLocationProvider
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepositoryInterface
import co.belvirex.commondomain.enums.storelocator.StoreSelectionMode
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.utilities.LogHelperInterface

import java.io.IOException

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

class StoreLocatorViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val storeLocatorRepository: StoreLocatorRepositoryInterface = StoreLocatorRepository,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val logger: LogHelperInterface = LogHelper,
    private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.getInstance(),
    private val androidLocationProvider: AndroidLocationProvider = AndroidLocationProvider(),
) : ViewModel() {

    companion object {
        /**
         * Meters per mile, so a radius of 5 miles becomes about 8046.7 meters.
         */
        private const val MILES_TO_METERS = 1609.34
    }

    /**
     * Tracks only the geocoder search, so each new search can cancel the previous one.
     */
    private var job: Job? = null

    var userErrorLiveEvent = SingleLiveEvent<String>()
    val storesLiveData = MutableLiveData<List<StoreLocation>>()
    val selectedStoreLiveData = storeLocatorRepository.selectedStoreLiveData
    val favoritedStoreLiveData = storeLocatorRepository.favoriteStoreLiveData
    val showStoreHoursLiveData = MutableLiveData<Boolean>()
    val progressLiveData = MutableLiveData<Boolean>()
    val finishStoreLocatorLiveEvent = SingleLiveEvent<Boolean>()
    val startStoreHoursWebViewLiveEvent = SingleLiveEvent<String>()
    val markerResId: Int = storeLocatorRepository.markerResId

    private var stores: List<StoreLocation> = listOf()

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

    fun updateStores(storeSelectionMode: StoreSelectionMode?) {
        showStoreHoursLiveData.postValue(storeLocatorRepository.getShowStoreHours())
        progressLiveData.postValue(true)
        viewModelScope.launch {
            // This cached list is what proximity searches filter. A failed fetch or a null mode
            // leaves it empty, so later searches find no stores.
            stores = try {
                when (storeSelectionMode) {
                    StoreSelectionMode.ALL_STORES -> storeLocatorRepository.allStores()
                    StoreSelectionMode.SELECT_PICKUP_STORE -> storeLocatorRepository.getPickupAvailability()
                    null -> emptyList()
                }
            } catch (e: Exception) {
                logger.logError(TAG, "Error fetching store locations", e)
                onError(UserException(resourceRepository.getString(R.string.store_locator_store_fetch_error)))
                emptyList()
            }
            progressLiveData.postValue(false)
            storesLiveData.postValue(stores)
        }
    }

    fun onSearchChanged(searchQuery: String) {
        nativeGeocoderSearch(searchQuery)
    }

    fun updateSelectedStore(store: StoreLocation?) {
        progressLiveData.postValue(true)
        viewModelScope.launch {
            try {
                storeLocatorRepository.updateSelectedStore(store)
                checkoutRepository.fetchCheckout()
                // Posted only after the selection update and the checkout fetch both succeed. If
                // the fetch throws, the selection has already changed but the locator stays open
                // and shows an error.
                finishStoreLocatorLiveEvent.postValue(true)
            } catch (e: Exception) {
                onError(e)
            } finally {
                progressLiveData.postValue(false)
            }
        }
    }

    fun updateFavoritedStore(store: StoreLocation?) {
        storeLocatorRepository.updateFavoriteStore(store)
    }

    fun onStoreHoursClicked(store: StoreLocation) {
        // Uses setValue, so this must be called on the main thread.
        startStoreHoursWebViewLiveEvent.value = storeLocatorRepository.storeHoursUrl(store)
    }

    /**
     * A UserException's message is shown as is. Any other exception is replaced by a generic
     * message.
     */
    private fun onError(exception: Exception) {
        userErrorLiveEvent.postValue(
            if (exception is UserException) {
                exception.message
            } else {
                resourceRepository.getString(R.string.store_locator_something_went_wrong_try_again)
            }
        )
    }

    /**
     * Compile a search query, then parse that query into geocode latitude and longitude,
     * then filter list of stores by proximity to said geocode.
     */
    private fun nativeGeocoderSearch(searchQuery: String) {
        // exit function and post current store list if search query is blank
        if (searchQuery.trim().isBlank()) {
            // Cancels any pending lookup so its result cannot replace the full list restored on
            // the next line.
            job?.cancel()
            storesLiveData.postValue(stores)
            return
        }

        // back-end country word (i.e. "Canada" or "United Kingdom")
        val country = storeLocatorRepository.getDefaultCountry() ?: return

        // back-end locale, required by the Geocoder
        val countryCode = storeLocatorRepository.getDefaultLocale() ?: return

        // combine user search query and back-end country word into one string
        // this is the input to the Geocoder function
        val geocodeQuery = "$searchQuery $country"
        // create a Geocoder from the application context and desired Locale
        val geocoder = androidLocationProvider.newGeocoder(belvirexBaseApplication, countryCode)
        // cancel the current Job if the user is still typing and the job is still running
        if (job?.isActive == true) {
            // Without this, a slower earlier query could post its stores after the newer one.
            job?.cancel()
        }
        progressLiveData.postValue(true)
        job = viewModelScope.launch {
            val address = try {
                // The blocking Geocoder call runs on the IO dispatcher, and cancelling the job
                // interrupts that thread instead of waiting for the call to return.
                runInterruptible(Dispatchers.IO) { fetchAddress(geocoder, geocodeQuery) }
            } catch (e: Exception) {
                null
            } finally {
                // Progress is cleared whether the lookup succeeds, fails or is cancelled.
                progressLiveData.postValue(false)
            }
            // A cancelled lookup lands in the catch above as a null address. This check stops a
            // superseded or cleared search from posting an empty list over newer results.
            ensureActive()

            // filter the store list down to the stores near the geocode
            val nearbyStores = address?.let(::filterNearbyStores)

            // emit the nearby stores or an empty list if no address was found
            storesLiveData.postValue(nearbyStores ?: emptyList())
        }
    }

    /**
     * Calculate the distance between the given geocode point and
     * each store in the [stores] list.
     *
     * @param geocodePoint latitude and longitude point pulled from result
     * of [Geocoder.getFromLocationName] method
     * @return subset of [stores] list populated by stores where the
     * [Location.distanceTo] is less than the user search radius.
     */
    private fun filterNearbyStores(geocodePoint: Address): List<StoreLocation> {
        val geocodeLocation =
            androidLocationProvider.newLocation(geocodePoint.latitude, geocodePoint.longitude)
        // convert and store miles to meters, so this value can be compared with result of distance function
        val userSearchRadiusMeters =
            MILES_TO_METERS * storeLocatorRepository.getUserSearchRadiusMiles()
        val nearbyStores: MutableList<StoreLocation> = mutableListOf()

        // filter store list by distance to geocode point
        stores.forEach { store ->
            // measure the distance between geocode and store, then compare to desired radius
            val distanceMeters = abs(geocodeLocation.distanceTo(store.location))
            // if distance is less than desired radius, add store to the nearby stores list
            if (distanceMeters < userSearchRadiusMeters) {
                nearbyStores.add(store)
            }
        }
        return nearbyStores
    }

    /**
     * Look up the first address matching the passed in query.
     */
    @Throws(IOException::class)
    private fun fetchAddress(geocoder: Geocoder, query: String): Address? =
        geocoder.getFromLocationName(query, 1)?.firstOrNull()
}
