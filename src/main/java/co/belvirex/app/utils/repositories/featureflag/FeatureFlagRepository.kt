/*
 * Hands out an analytics tracker manager only while the app configuration has the insights-tracker
 * access flag switched on.
 */
package co.belvirex.app.utils.repositories.featureflag

import co.belvirex.app.analytics.managers.BelvirexTrackerAnalyticsManager
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.helpers.BuildConfigUtil

object FeatureFlagRepository: FeatureFlagRepositoryInterface {

    override fun getBelvirexTrackerIfEnabled(): BelvirexTrackerAnalyticsManager? {
        // The safe-call chain yields null if the configuration, app or access block is missing,
        // and orFalse turns that into the disabled branch.
        return if (BelvirexConfiguration.app?.access?.insightsTracker.orFalse()) {
            // Each enabled call builds a new manager and passes it BuildConfigUtil's
            // isBelvirexProd flag.
            BelvirexTrackerAnalyticsManager(BuildConfigUtil().isBelvirexProd)
        } else {
            null
        }
    }
}
