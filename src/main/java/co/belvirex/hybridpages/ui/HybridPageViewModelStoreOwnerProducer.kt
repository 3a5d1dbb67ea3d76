/*
 * Turns an untyped owner producer into one typed as ViewModelStoreOwner by casting its result on
 * each call.
 */
package co.belvirex.hybridpages.ui

import androidx.lifecycle.ViewModelStoreOwner

internal class HybridPageViewModelStoreOwnerProducer(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        // If the produced object is not a ViewModelStoreOwner, the cast throws ClassCastException.
        return ownerProducer() as ViewModelStoreOwner
    }
}
