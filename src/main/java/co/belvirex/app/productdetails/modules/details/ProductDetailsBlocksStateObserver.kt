/*
 * Adapts the activity's pdpBlocksStateObserver into a (PDPBlockState) -> Unit, forwarding each
 * block state unchanged.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.productdetails.utils.pokos.PDPBlockState

internal class ProductDetailsBlocksStateObserver(
    private val activity: ProductDetailsActivity
): (PDPBlockState) -> Unit {
    override fun invoke(blockState: PDPBlockState) =
        activity.pdpBlocksStateObserver(blockState)
}
