package co.belvirex.app.loyalty.utils.pokos

import co.belvirex.app.models.settings.integrations.loyalty.PointTierType
import co.belvirex.commondomain.models.Loyalty

/** What the My Rewards balance section shows: the vendor's account and the integration's display settings. */
data class LoyaltyBalanceData(
    val loyalty: Loyalty?,
    val bannerUrl: String?,
    val headerText: String?,
    val pointTierNaming: PointTierType?,
    val isTierPointsSliderVisible: Boolean,
    val isTierPointsSliderTextVisible: Boolean,
)
