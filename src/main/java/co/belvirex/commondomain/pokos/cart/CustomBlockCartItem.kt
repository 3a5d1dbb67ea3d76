/*
 * A cart line as a custom block asks to add it: the variant, quantity and selling plan, plus
 * key-value attributes.
 */
package co.belvirex.commondomain.pokos.cart

data class CustomBlockCartItem(
    val variantId: String,
    val quantity: Int,
    val attributes: List<CustomBlockCartItemAttribute>,
    val sellingPlanId: String,
)

data class CustomBlockCartItemAttribute(
    val key: String,
    val value: String,
)
