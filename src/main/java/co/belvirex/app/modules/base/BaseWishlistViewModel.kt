/*
 * Adds a wishlist error event to BaseViewModel and turns a failure into display text for it.
 */
package co.belvirex.app.modules.base

import co.belvirex.app.R
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.commondomain.utils.SingleLiveEvent

open class BaseWishlistViewModel(
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseViewModel() {

    val updateWishlistErrorLiveEvent = SingleLiveEvent<String>()

    fun sendUpdateWishlistErrorEvent(throwable: Throwable?) {
        updateWishlistErrorLiveEvent.postValue(getWishlistError(throwable))
    }

    /**
     * A UserException yields its messageRes string if it has one, or otherwise its message. If
     * that message is null, or the throwable is null or of another type, the generic wishlist
     * error string is used.
     */
    protected fun getWishlistError(throwable: Throwable?): String {
        return (throwable as? UserException)?.let { userException ->
            userException.messageRes?.let {
                resourceRepository.getString(it)
            } ?: userException.message
        } ?: resourceRepository.getString(R.string.common_update_wish_list_error_dialog_message)
    }
}
