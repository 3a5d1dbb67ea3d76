/*
 * Nullable pairs a custom block receives: a selected option's name and value, and a selling plan
 * id with its price.
 */
package co.belvirex.commondomain.pokos.customblock

data class CustomBlockVariableSelectedOption(
    val name: String? = null,
    val value: String? = null,
)

data class CustomBlockVariableSellingPlanAllocations(
    val sellingPlanId: String? = null,
    val price: java.math.BigDecimal? = null,
)
