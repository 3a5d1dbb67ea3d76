/*
 * Backs a screen that names a wishlist. init stores the target list id and, when there is one,
 * loads that list's current name from the repository cache into currentNameLiveData. onSaveClicked
 * then creates a new list when no id is stored, or renames the stored one. It reports progress
 * around the repository call, signals success through wishlistSavedLiveEvent, and sends failures
 * to the base class's error event. init must run before onSaveClicked, because a save with no
 * stored id creates a list.
 */
package co.belvirex.app.wishlists.wishlistNaming

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.utils.SingleLiveEvent
import kotlinx.coroutines.launch

/** Names a new wishlist, or renames the list of [wishlistId]. */
class WishlistNamingViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository
) : BaseWishlistViewModel() {

    /**
     * Null means a new list is created on save; only init sets it.
     */
    private var wishlistId: String? = null

    val currentNameLiveData = MutableLiveData<String>()
    val progressLiveData = MutableLiveData<Boolean>()
    val wishlistSavedLiveEvent = SingleLiveEvent<Unit>()

    fun init(wishlistId: String?) {
        this.wishlistId = wishlistId
        // A null id leaves currentNameLiveData unset, so the name field starts empty.
        wishlistId ?: return
        viewModelScope.launch {
            try {
                // A missing list or a null name posts nothing.
                wishlistRepository.getWishlistCache()[wishlistId]?.listName?.let(currentNameLiveData::postValue)
            } catch (e: Exception) {
                sendUpdateWishlistErrorEvent(e)
            }
        }
    }

    fun onSaveClicked(name: String) {
        // A blank name such as "  " is ignored with no progress or event; otherwise the name is
        // trimmed, so " Gifts " is saved as "Gifts".
        if (name.isBlank()) return
        viewModelScope.launch {
            progressLiveData.postValue(true)
            try {
                val id = wishlistId
                if (id == null) wishlistRepository.createWishlist(name.trim()) else wishlistRepository.renameWishlist(id, name.trim())
                wishlistSavedLiveEvent.postCall()
            } catch (e: Exception) {
                sendUpdateWishlistErrorEvent(e)
            } finally {
                // Placed in finally so the progress flag clears after success and failure alike.
                progressLiveData.postValue(false)
            }
        }
    }
}
