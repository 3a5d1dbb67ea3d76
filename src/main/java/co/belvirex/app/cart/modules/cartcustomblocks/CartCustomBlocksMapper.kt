/*
 * Turns the cart page's settings into a CartPage with two lists of custom blocks, one for the
 * header and one for the products list. mapBlocksToPage gives null when there are no settings.
 * Otherwise both lists go through the same private conversion, and every block built gets the same
 * variables flow, so a change in that flow reaches all of them.
 */
package co.belvirex.app.cart.modules.cartcustomblocks

import co.belvirex.commonui.pokos.CartCustomBlock
import co.belvirex.commonui.pokos.CartCustomHeader
import co.belvirex.commonui.pokos.CartCustomProductsList
import co.belvirex.commonui.pokos.CartPage
import co.belvirex.multiplatform.models.components.Component
import co.belvirex.multiplatform.models.components.ContainerComponents
import co.belvirex.multiplatform.models.pages.cart.CartPageSettings
import kotlinx.coroutines.flow.StateFlow

/**
 * Maps the cart page's settings (page type `cart-page`) to the custom blocks of each cart section.
 */
object CartCustomBlocksMapper {

    fun mapBlocksToPage(settings: CartPageSettings?, variables: StateFlow<Map<String, Any>>): CartPage? {
        settings ?: return null
        return CartPage(
            cartCustomHeader = CartCustomHeader(settings.cartCustomHeaderBlocks.blocks.toCartCustomBlocks(variables)),
            cartCustomProductsList = CartCustomProductsList(
                settings.cartCustomProductsListBlocks.blocks.toCartCustomBlocks(variables)
            ),
        )
    }

    /**
     * Keeps only custom components that carry data, in their order: [custom A, other, custom B]
     * yields blocks for A, then B.
     */
    private fun List<Component>.toCartCustomBlocks(variables: StateFlow<Map<String, Any>>): List<CartCustomBlock> =
        mapNotNull { (it as? ContainerComponents.CustomComponent)?.data }.map { data ->
            CartCustomBlock(
                blockId = data.id,
                customBlockId = data.customBlockId,
                sourceUrl = data.source,
                multiplier = data.multiplier,
                variables = variables,
            )
        }
}
