/*
 * Backs the remove-from-wishlist sheet. init stores the RemoveFromWishlistParameter. load first
 * awaits the repository's wishlist cache, then lists the wishlists the repository reports for the
 * product's raw id. removeFromWishlist removes the product from the tapped list and fires
 * removedFromWishlistSingleLiveEvent. Any failure in either posts the same localized error message
 * through errorLiveEvent. Both calls return without effect before init.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.pokos.RemoveFromWishlistParameter
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.wishlist.Wishlist
import kotlinx.coroutines.launch

/** The remove-from-wishlist sheet: the lists that hold the product; picking one takes the product out of it. */
class WishlistSelectorRemoveViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository
) : ViewModel() {

    private var parameter: RemoveFromWishlistParameter? = null

    val wishlistItemsLiveData = MutableLiveData<List<WishlistSelectorRemoveItem>?>()
    val errorLiveEvent = SingleLiveEvent<String>()
    val removedFromWishlistSingleLiveEvent = SingleLiveEvent<Unit>()

    fun init(parameter: RemoveFromWishlistParameter) {
        this.parameter = parameter
    }

    fun load() {
        val product = parameter?.product ?: return
        viewModelScope.launch {
            try {
                // The result is discarded; it is awaited before the product lookup, and if it
                // fails the lookup is skipped and the error is posted.
                wishlistRepository.getWishlistCache()
                wishlistItemsLiveData.postValue(
                    wishlistRepository.getWishlistsForProduct(RawIdHelper.rawId(product)).map {
                        // imageUrl is always null, and itemCount is the size of the list's items.
                        WishlistSelectorRemoveItem(it, null, it.listName, it.items.size)
                    }
                )
            } catch (e: Exception) {
                errorLiveEvent.postValue(ResourceRepository.getString(R.string.common_update_wish_list_error_dialog_message))
            }
        }
    }

    fun removeFromWishlist(wishlist: Wishlist) {
        val product = parameter?.product ?: return
        // A list without a listId is skipped with no event.
        val listId = wishlist.listId ?: return
        viewModelScope.launch {
            try {
                // Removes by product, while the add flow passes a variant id.
                wishlistRepository.removeProductFromWishList(listId, product)
                removedFromWishlistSingleLiveEvent.postCall()
            } catch (e: Exception) {
                errorLiveEvent.postValue(ResourceRepository.getString(R.string.common_update_wish_list_error_dialog_message))
            }
        }
    }
}
