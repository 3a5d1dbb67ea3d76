/*
 * Supplies the notes screen with its toolbar title from the store repository and the checkout's
 * current note. It saves an edited note through the checkout repository in viewModelScope.
 * Completion is signalled as a one-shot success event or a one-shot error carrying a string
 * resource id.
 */
package co.belvirex.app.checkout.modules.notes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.R
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.commondomain.utils.SingleLiveEvent

import kotlinx.coroutines.launch

class NotesViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository
) : ViewModel() {

    val titleLiveData = MutableLiveData<String>()
    val notesLiveData = MutableLiveData<String>()
    var errorLiveData = SingleLiveEvent<Int>()
    var successLiveEvent = SingleLiveEvent<Unit>()

    fun init() {
        titleLiveData.value = shopifyStoreRepository.addCheckoutNotesMessage
        // If there is no checkout or its note is null, nothing is posted and the field stays
        // empty.
        checkoutRepository.getCheckout()?.note?.let { notes -> notesLiveData.postValue(notes) }
    }

    fun updateNotes(notes: String) {
        // A blank note returns without saving or signalling anything.
        if (notes.isBlank()) return

        viewModelScope.launch {
            try {
                checkoutRepository.updateNote(notes)
                // Success is sent only after updateNote returns without throwing. Any Exception
                // becomes the same fixed error string id.
                successLiveEvent.call()
            } catch (e: Exception) {
                errorLiveData.postValue(R.string.checkout_notes_error_update)
            }
        }
    }

}
