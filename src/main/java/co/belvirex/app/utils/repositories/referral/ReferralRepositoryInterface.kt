/*
 * Declares the referral program's switches, its offer details and a link lookup that takes a
 * nullable email and may return no link.
 */
package co.belvirex.app.utils.repositories.referral

import co.belvirex.datamodel.models.referral.ReferralOfferDetails

/**
 * The referral (contact sharing) program.
 */
interface ReferralRepositoryInterface {
    val isEnabled: Boolean

    val isAutoPresentEnabled: Boolean

    val offerDetails: ReferralOfferDetails?

    fun resetDataSource()

    suspend fun getReferralLink(email: String?): String?
}
