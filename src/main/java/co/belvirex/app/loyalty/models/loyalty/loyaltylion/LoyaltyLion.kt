package co.belvirex.app.loyalty.models.loyalty.loyaltylion

import co.belvirex.commondomain.models.Loyalty
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A LoyaltyLion loyalty account: the points needed for the top of the customer's tier. */
data class LoyaltyLion(
    @SerializedName("vipTierMax") @Expose val vipTierMax: String? = null,
) : Loyalty() {
    /**
     * Parsed as a double, then truncated: "150.7" gives 150; null or non-numeric text gives 0.
     */
    val vipTierMaxAsInt: Int
        get() = vipTierMax?.toDoubleOrNull()?.toInt() ?: 0
}
