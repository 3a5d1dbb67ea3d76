package co.belvirex.commonandroid.extensions

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * The NavController of this fragment, or null when it is not hosted in a navigation graph.
 */
fun Fragment.safeFindNavController(): NavController? = try {
    // findNavController throws IllegalStateException when no NavController is found; that becomes
    // null.
    NavHostFragment.findNavController(this)
} catch (e: IllegalStateException) {
    null
}
