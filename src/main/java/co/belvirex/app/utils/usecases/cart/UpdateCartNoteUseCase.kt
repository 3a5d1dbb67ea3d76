/*
 * Saves the note to preferences before the checkout update, so the note is kept even if that
 * update throws.
 */
package co.belvirex.app.utils.usecases.cart

import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.commondomain.interfaces.UpdateCartNoteUseCaseInterface
import javax.inject.Inject

/**
 * Sets the note of the cart (kept for a checkout created later).
 */
class UpdateCartNoteUseCase @Inject constructor(
    private val checkoutRepository: CheckoutRepositoryInterface,
    private val preferencesHelper: PreferencesHelperInterface,
) : UpdateCartNoteUseCaseInterface {
    override suspend fun invoke(note: String?) {
        // Null is saved too, replacing any earlier note.
        preferencesHelper.cartNote = note
        checkoutRepository.updateNote(note)
    }
}
