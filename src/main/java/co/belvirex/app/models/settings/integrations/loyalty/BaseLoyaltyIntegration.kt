package co.belvirex.app.models.settings.integrations.loyalty

import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.models.WayToEarnExtra
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** How the balance header names the customer's standing: by points or by VIP tier name. */
enum class PointTierType {
    /**
     * The JSON spells the values with these names. The constants can be renamed, but changing
     * these names breaks parsing.
     */
    @SerializedName("points") POINTS,
    @SerializedName("tierName") TIER_NAME,
}

/** The settings of the store's loyalty vendor (Smile, Swell or LoyaltyLion) in its integrations. */
open class BaseLoyaltyIntegration : Integration() {
    @Expose @SerializedName("bannerUrl") val bannerUrl: String? = null
    @Expose @SerializedName("headerText") val headerText: String? = null
    @Expose @SerializedName("pointTierNaming") val pointTierNaming: PointTierType? = null
    /**
     * The JSON keys lack the "is" prefix the properties carry. Both sliders stay hidden when their
     * keys are missing.
     */
    @Expose @SerializedName("tierPointsSlider") val isTierPointsSliderVisible: Boolean = false
    @Expose @SerializedName("tierPointsSliderText") val isTierPointsSliderTextVisible: Boolean = false
    @Expose @SerializedName("infoUrl") val infoUrl: String? = null
    @Expose @SerializedName("referralDescription") val referralDescription: String? = null
    @Expose @SerializedName("referralUrl") val referralUrl: String? = null
    @Expose @SerializedName("waysToEarnExtra") val waysToEarnExtra: List<WayToEarnExtra>? = null
}
