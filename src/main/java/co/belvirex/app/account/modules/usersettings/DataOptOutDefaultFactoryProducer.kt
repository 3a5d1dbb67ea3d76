/*
 * Supplies a ViewModelProvider.Factory on demand, using the store owner's default factory when it
 * provides one and the fragment's own default factory otherwise.
 */
package co.belvirex.app.account.modules.usersettings

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DataOptOutDefaultFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The lazy owner is resolved only when a factory is actually requested.
        val owner = ownerDelegate.value
        // Prefer the owner's default factory, fall back to the fragment's one
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
