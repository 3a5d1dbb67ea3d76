/*
 * Converts a nullable cart item into a CustomBlockCartItem, requiring a quantity of at least one
 * and a variant id, and filling missing attributes and selling plan with empty values.
 */
package co.belvirex.commondomain.customblock

import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItemAttribute
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

data class CartItem(
    val variantId: String?,
    val quantity: Int?,
    val attributes: List<CartItemAttribute>?,
    val sellingPlanId: String?,

) {
    @Throws(Exception::class)
    fun toCustomBlockCartItem() : CustomBlockCartItem {

        if (quantity.orZero() < 1) {
            throw Exception("quantity less then 1")
        }

        // A null variant id, or any attribute with a null key or value, throws
        // NullPointerException rather than the Exception above.
        val newVariantId = variantId!!
        val newQuantity = quantity!!
        val newAttributes =
            attributes?.map { CustomBlockCartItemAttribute(key = it.key!!, value = it.value!!) }
                ?: emptyList()
        val newSellingPlanId = sellingPlanId ?: ""

        return CustomBlockCartItem(
            variantId = newVariantId,
            quantity = newQuantity,
            attributes = newAttributes,
            sellingPlanId = newSellingPlanId,
        )
    }
}
