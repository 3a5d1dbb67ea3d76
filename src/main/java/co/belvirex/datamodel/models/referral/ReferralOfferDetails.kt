package co.belvirex.datamodel.models.referral

import java.io.Serializable

/**
 * The referral program's offer as the store's settings describe it.
 */
data class ReferralOfferDetails(
    val customImage: String?,
    val onboardingText: String?,
    val shareMessage: String?,
    val shareIntent: String?,
) : Serializable
