/*
 * Describes a product variant for custom blocks, with availability, BigDecimal prices, SKU,
 * options and selling plan allocations, all of them optional.
 */
package co.belvirex.commondomain.pokos.customblock

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class CustomBlockVariableProductVariant(
    val id: String? = null,
    val title: String? = null,
    val image: String? = null,
    val isAvailable: Boolean? = null,
    val price: BigDecimal? = null,
    val compareAtPrice: BigDecimal? = null,
    val sku: String? = null,
    val selectedOptions: List<CustomBlockVariableSelectedOption> = emptyList(),
    @SerializedName("SellingPlanAllocations")
    @Expose
    val sellingPlanAllocations: List<CustomBlockVariableSellingPlanAllocations>? = null
)
