/*
 * Supplies the CreationExtras used when a view model is created. An explicitly given producer
 * takes priority; otherwise the extras come from the lazily resolved owner.
 */
package co.belvirex.hybridpages.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class HybridPageCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * The owner is resolved only when no extras producer was passed. Owners without a default
     * factory give CreationExtras.Empty.
     */
    override fun invoke() = extrasProducer?.invoke() ?: when (val owner = ownerDelegate.value) {
        is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
        else -> CreationExtras.Empty
    }
}
