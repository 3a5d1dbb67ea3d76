/*
 * Holds the badge layouts for each screen under the JSON keys "pdp" and "plp"; either may be null.
 */
package co.belvirex.commondomain.productbadges.network.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AllProductBadges(
    @SerializedName("pdp") @Expose val productDetailsPage: ProductBadgePage?,
    @SerializedName("plp") @Expose val listOfProducts: ProductBadgePage?,
)
