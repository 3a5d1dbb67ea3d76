package co.belvirex.app.wishlists.favorites

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Creates the FavoritesViewModel scoped to the receiving fragment.
internal class FavoritesFragmentViewModelClosure2(
    private val receiver: Any?
): Function0<FavoritesViewModel> {
    override fun invoke(): FavoritesViewModel {
        val fragment = receiver as Fragment
        return ViewModelProvider(fragment).get(FavoritesViewModel::class.java)
    }
}
