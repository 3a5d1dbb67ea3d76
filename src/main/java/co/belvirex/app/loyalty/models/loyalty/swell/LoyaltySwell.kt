/*
 * Gson model of a Swell loyalty account, read by serialized name. The tier fields are optional,
 * and the two point amounts are doubles.
 */
package co.belvirex.app.loyalty.models.loyalty.swell

import co.belvirex.commondomain.models.Loyalty
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A Swell loyalty account, with the customer's progress toward the next VIP tier. */
data class LoyaltySwell(
    @SerializedName("vipTierActionsCompleted") @Expose val vipTierActionsCompleted: VipTierActionsCompleted? = null,
    @SerializedName("pointsRequiredVipTierUpgrade") @Expose val pointsRequiredVipTierUpgrade: Double = 0.0,
    @SerializedName("currentPointsVipTier") @Expose val currentPointsVipTier: Double = 0.0,
    @SerializedName("totalVipTiers") @Expose val totalVipTiers: Int? = null,
    @SerializedName("vipTierNumber") @Expose val vipTierNumber: Int? = null,
) : Loyalty() {
    data class VipTierActionsCompleted(@SerializedName("pointsEarned") @Expose val pointsEarned: Int? = null)

    /**
     * True only when an upgrade needs a positive number of points, so 0.0 (the default) or a
     * negative value gives false.
     */
    val hasVipTierProgress: Boolean
        get() = pointsRequiredVipTierUpgrade > 0
}
