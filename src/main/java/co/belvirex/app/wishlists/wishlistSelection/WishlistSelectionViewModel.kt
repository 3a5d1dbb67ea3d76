/*
 * Loads the user's wishlists from the repository into a map keyed by list id. It publishes them as
 * LiveData, together with the repository's multi-wishlist flag. Click handlers look up the clicked
 * wishlist in that map and emit one-shot events carrying the cached object rather than the one
 * passed in. Loading starts at construction when wishlists are enabled, and logView waits on the
 * latest fetch job. Deleting a list triggers a fresh fetch, and both paths toggle a progress flag
 * around their work.
 */
package co.belvirex.app.wishlists.wishlistSelection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.LogHelper.TAG
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.LogHelperInterface

import com.belvirex.tracker.events.WishlistHomeViewSource
import com.belvirex.tracker.events.WishlistUpdateSource

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WishlistSelectionViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val logger: LogHelperInterface = LogHelper,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance()
) : ViewModel() {

    // Map of the wishlist id to the wishlist object
    private var wishlistCacheMap = mapOf<String, Wishlist>()

    /**
     * The Pair's second value is the repository's supportsMultiWishlist flag, read at fetch time.
     */
    val userWishlistsLiveData = MutableLiveData<Pair<List<Wishlist>, Boolean>>()
    val progressLiveData = MutableLiveData<Boolean>()
    val wishlistClickedSingleEvent =
        SingleLiveEvent<Pair<Wishlist, Boolean>>() // Second value is whether there is more than one list

    val createWishlistClickedSingleEvent = SingleLiveEvent<Unit>()
    val editWishlistClickedSingleEvent = SingleLiveEvent<Wishlist>()
    val deleteWishlistClickedSingleEvent = SingleLiveEvent<Wishlist>()

    /**
     * Holds the latest fetch coroutine. It is null until a fetch starts with wishlists enabled, so
     * logView then logs without waiting.
     */
    private var fetchJob: Job? = null

    init {
        fetchWishlists()
    }

    fun logView(source: WishlistHomeViewSource? = null) {
        viewModelScope.launch {
            // Joining here means the counts, titles and ids come from a finished fetch. If the
            // fetch failed or never ran, the current map, possibly empty, is logged.
            fetchJob?.join()
            analyticsHelper.logWishlistHomeViewed(
                countOfWishlists = wishlistCacheMap.size,
                wishlistTitles = wishlistCacheMap.values.map { wishlist -> wishlist.listName.orEmpty() },
                wishlistIds = wishlistCacheMap.keys.toList(),
                wishlistHomeViewSource = source,
                wishlistHomeViewSourceId = ""
            )
        }
    }

    fun onWishlistClicked(wishlist: Wishlist) {
        // Use the cached wishlist object
        val wishlistToCheck = wishlistCacheMap[wishlist.listId]

        // A wishlist whose id is not in the map emits nothing. The Boolean is true only when two
        // or more lists are cached.
        if (wishlistToCheck != null) {
            wishlistClickedSingleEvent.value =
                Pair(wishlistToCheck, wishlistCacheMap.size > 1)
        }
    }

    fun onEditWishlistClicked(wishlist: Wishlist) {
        // Emits null when the id isn't cached, so observers must handle a null wishlist.
        editWishlistClickedSingleEvent.value = wishlistCacheMap[wishlist.listId]
    }

    fun onDeleteWishlistClicked(wishlist: Wishlist) {
        deleteWishlistClickedSingleEvent.value = wishlistCacheMap[wishlist.listId]
    }

    fun onCreateWishlistClicked() {
        createWishlistClickedSingleEvent.call()
    }

    fun fetchWishlists() {
        // When wishlists are disabled, nothing is fetched, loading is not shown and fetchJob keeps
        // its old value.
        if (!wishlistRepository.isWishlistEnabled()) return

        showLoading()

        // A new call replaces fetchJob without cancelling the previous job, so logView waits only
        // on the latest one.
        fetchJob = viewModelScope.launch {
            try {
                // Get the cache and then iterate over the map to get the wishlist objects
                wishlistCacheMap = wishlistRepository.getWishlistCache()

                if (wishlistCacheMap.isEmpty()) {
                    userWishlistsLiveData.postValue(
                        Pair(
                            emptyList(),
                            wishlistRepository.supportsMultiWishlist
                        )
                    )
                } else {
                    val cacheLineItems = wishlistCacheMap.values.toList()
                    userWishlistsLiveData.postValue(
                        Pair(
                            cacheLineItems,
                            wishlistRepository.supportsMultiWishlist
                        )
                    )
                }
            } catch (e: Exception) {
                // On failure the map keeps its previous contents and no list is posted. Loading is
                // still hidden below.
                logger.logError(TAG, e.localizedMessage, e)
            }

            hideLoading()
        }
    }

    fun onConfirmDeleteListClicked(wishlist: Wishlist) {
        // A wishlist without an id is ignored and no loading is shown.
        val wishListId = wishlist.listId ?: return

        viewModelScope.launch {
            showLoading()

            try {
                wishlistRepository.deleteWishlist(
                    wishListId,
                    source = WishlistUpdateSource.wishlist_home
                )

                // fetchWishlists launches its own job, so this coroutine's hideLoading can post
                // false before the refreshed list arrives.
                fetchWishlists()
            } catch (e: Exception) {
                logger.logError(TAG, e.localizedMessage, e)
            }

            hideLoading()
        }
    }

    /**
     * postValue lets these run off the main thread. LiveData dispatches only the last value posted
     * before the main thread runs.
     */
    private fun showLoading() {
        progressLiveData.postValue(true)
    }

    private fun hideLoading() {
        progressLiveData.postValue(false)
    }
}
