/*
 * Implements Function0 so it can be passed wherever a () -> FavoritesViewModel is expected;
 * repeated calls on one fragment return the instance ViewModelProvider already holds.
 */
package co.belvirex.app.wishlists.favorites

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Creates the FavoritesViewModel scoped to the receiving fragment.
internal class FavoritesViewModelProducer(
    private val owner: Any?
): Function0<FavoritesViewModel> {
    override fun invoke(): FavoritesViewModel {
        // A null or non-Fragment owner makes this cast throw.
        val fragment = owner as Fragment
        return ViewModelProvider(fragment).get(FavoritesViewModel::class.java)
    }
}
