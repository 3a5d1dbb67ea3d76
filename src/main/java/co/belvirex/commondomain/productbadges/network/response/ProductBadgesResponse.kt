/*
 * Top-level body of the badges endpoint; a missing "badges" key leaves null.
 */
package co.belvirex.commondomain.productbadges.network.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProductBadgesResponse(
    @SerializedName("badges") @Expose val badges: AllProductBadges?,
)
