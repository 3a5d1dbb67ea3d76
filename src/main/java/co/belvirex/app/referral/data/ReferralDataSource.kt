package co.belvirex.app.referral.data

import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.datamodel.models.referral.ReferralOfferDetails

interface ReferralDataSource {
    /**
     * Decides whether ReferralRepository keeps a data source at all.
     */
    val isEnabled: Boolean
    /**
     * Nullable here, unlike isEnabled; ReferralRepository treats a null value as false.
     */
    val isAutoPresentEnabled: Boolean?

    val offerDetails: ReferralOfferDetails?
        /**
         * Object containing the info we use to hydrate the UI for Referrals, including links / text for images.
         * @return ReferralOfferDetails
         */
        @Throws(AsyncException.NullDataException::class)
        get

    /**
     * Gets a referral URL/link from Belvirex, optionally associating it with an email
     *
     * @return A String URL/link, or null if there is neither a logged in user nor an email
     *
     * @param email Required if user not logged in, else optional
     *
     */
    @Throws(AsyncException.FetchFailedException::class)
    suspend fun getReferralLink(email: String?): String?
}
