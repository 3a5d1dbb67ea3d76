/*
 * Splits one page's badges into three slots, top, bottom and below, each kept in the order of its
 * JSON array.
 */
package co.belvirex.commondomain.productbadges.network.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProductBadgePage(
    @SerializedName("top") @Expose val top: List<ProductBadge> = emptyList(),
    @SerializedName("bottom") @Expose val bottom: List<ProductBadge> = emptyList(),
    @SerializedName("below") @Expose val below: List<ProductBadge> = emptyList(),
)
