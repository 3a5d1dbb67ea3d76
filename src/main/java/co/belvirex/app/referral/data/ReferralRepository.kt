/*
 * Acts as the single app-wide entry point for referrals. It forwards offer details, referral links
 * and the auto-present flag to a lazily created Talkable data source. That source exists only
 * while Talkable reports itself enabled. resetDataSource builds the source again, so the enabled
 * check runs once more.
 */
package co.belvirex.app.referral.data

import co.belvirex.app.referral.data.integrations.TalkableDataSource
import co.belvirex.app.utils.repositories.referral.ReferralRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.datamodel.models.referral.ReferralOfferDetails
import co.belvirex.utilities.extensions.kotlin.orFalse

object ReferralRepository : ReferralRepositoryInterface {

    private var dataSource: ReferralDataSource? = null
        get() {
            // While the field is null, every read tries to create the source again, so a disabled
            // integration is checked again on each access instead of being stored as absent.
            if (field == null) {
                dataSource = setDataSource()
            }
            return field
        }

    /**
     * Builds a new TalkableDataSource on each read, so the answer does not depend on the stored
     * source.
     */
    override val isEnabled: Boolean
        get() = TalkableDataSource().isEnabled

    override val isAutoPresentEnabled: Boolean
        get() = dataSource?.isAutoPresentEnabled.orFalse()

    override fun resetDataSource() {
        dataSource = setDataSource()
    }

    private fun setDataSource(): ReferralDataSource? = TalkableDataSource().takeIf {
        it.isEnabled
    }

    override val offerDetails: ReferralOfferDetails?
        @Throws(AsyncException.NullDataException::class)
        get() = dataSource?.offerDetails

    /**
     * With no source this returns null and makes no network call.
     */
    @Throws(AsyncException.FetchFailedException::class)
    override suspend fun getReferralLink(email: String?) =
        dataSource?.getReferralLink(email)
}
