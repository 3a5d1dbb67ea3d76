/*
 * Declares a suspending update of the cart note, which may be null.
 */
package co.belvirex.commondomain.interfaces

interface UpdateCartNoteUseCaseInterface {
    suspend operator fun invoke(note: String?)
}
