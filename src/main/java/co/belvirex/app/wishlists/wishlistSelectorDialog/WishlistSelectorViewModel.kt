/*
 * Backs the add-to-wishlist sheet. init stores the AddToWishlistParameter. load turns every cached
 * wishlist into a row and appends the create-new row last. selectWishlist adds a variant of the
 * parameter's product to the tapped list and fires addedToWishlistSingleLiveEvent. createWishlist
 * forwards the parameter's source and sourceId so the view can open list creation. Failures in
 * load and selectWishlist are only logged, and no event is posted.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.commondomain.pokos.AddToWishlistParameter
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.WishlistSource
import kotlinx.coroutines.launch

/** The add-to-wishlist sheet: the shopper's lists; picking one adds the product's variant to it. */
class WishlistSelectorViewModel(
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository
) : ViewModel() {

    /**
     * Null until init; selectWishlist returns early while it is null.
     */
    private var parameter: AddToWishlistParameter? = null

    val wishlistItemsLiveData = MutableLiveData<List<WishlistSelectorItem>?>()
    val addedToWishlistSingleLiveEvent = SingleLiveEvent<Unit>()
    val createWishlistSingleLiveEvent = SingleLiveEvent<Pair<WishlistSource?, String?>>()

    fun init(parameter: AddToWishlistParameter) {
        this.parameter = parameter
    }

    fun load() {
        viewModelScope.launch {
            try {
                // imageUrl is always null here, and itemCount is the size of the list's items.
                val lists = wishlistRepository.getWishlistCache().values.map { wishlist ->
                    WishlistSelectorItem.WishlistItem(wishlist, null, wishlist.listName, wishlist.items.size)
                }
                // The create row always comes last, so two lists give three rows.
                wishlistItemsLiveData.postValue(lists + WishlistSelectorItem.CreateWishlist)
            } catch (e: Exception) {
                LogHelper.logError(LogHelper.getTAG(this@WishlistSelectorViewModel), e.message, e)
            }
        }
    }

    fun selectWishlist(wishlist: Wishlist) {
        val parameter = parameter ?: return
        val listId = wishlist.listId ?: return
        // The variant is the parameter's variantRawId when set, else the raw id of the product's
        // first variant. With neither, or with a list lacking a listId, nothing is added.
        val variantId = parameter.variantRawId ?: parameter.product.variantsObjects?.firstOrNull()?.let { RawIdHelper.rawId(it) } ?: return
        viewModelScope.launch {
            try {
                wishlistRepository.addItemToWishlistWithId(listId, variantId, parameter.product)
                addedToWishlistSingleLiveEvent.postCall()
            } catch (e: Exception) {
                LogHelper.logError(LogHelper.getTAG(this@WishlistSelectorViewModel), e.message, e)
            }
        }
    }

    fun createWishlist() {
        // Set through value rather than postValue, so this must run on the main thread. Before
        // init, both fields of the pair are null.
        createWishlistSingleLiveEvent.value = Pair(parameter?.source, parameter?.sourceId)
    }
}
