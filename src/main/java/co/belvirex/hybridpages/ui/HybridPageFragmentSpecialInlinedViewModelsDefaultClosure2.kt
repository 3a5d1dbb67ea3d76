package co.belvirex.hybridpages.ui

import androidx.lifecycle.ViewModelStoreOwner

internal class HybridPageFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
