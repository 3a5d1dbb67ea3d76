package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.productdetails.utils.pokos.PDPBlockState

internal class ProductDetailsActivityRegisterObserversClosure1x3(
    private val activity: ProductDetailsActivity
): (PDPBlockState) -> Unit {
    override fun invoke(blockState: PDPBlockState) =
        activity.pdpBlocksStateObserver(blockState)
}
