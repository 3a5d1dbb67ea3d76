package co.belvirex.app.utils.repositories.freegift

import androidx.lifecycle.LiveData
import co.belvirex.commondomain.utils.SingleLiveEvent

interface FreeGiftRepositoryInterface {
    /** Tells the shopper a free gift left the cart. */
    val freeGiftRemovedMessageLiveData: LiveData<String>
}

/**
 * One shared instance, so every observer sees removals posted from anywhere.
 */
object FreeGiftRepository : FreeGiftRepositoryInterface {
    override val freeGiftRemovedMessageLiveData = SingleLiveEvent<String>()
}
