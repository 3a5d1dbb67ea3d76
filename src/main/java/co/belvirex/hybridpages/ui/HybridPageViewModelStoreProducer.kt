/*
 * Returns the view model store of the lazily resolved owner, which is resolved the first time this
 * is called.
 */
package co.belvirex.hybridpages.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class HybridPageViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
