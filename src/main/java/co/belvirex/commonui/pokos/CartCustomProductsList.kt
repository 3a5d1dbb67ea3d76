/*
 * Holds the list of custom blocks for the cart products-list section.
 */
package co.belvirex.commonui.pokos

data class CartCustomProductsList(
    val trailingCartCustomBlocks: List<CartCustomBlock>
)
