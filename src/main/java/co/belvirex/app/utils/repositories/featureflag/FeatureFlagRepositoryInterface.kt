package co.belvirex.app.utils.repositories.featureflag

import co.belvirex.app.analytics.managers.BelvirexTrackerAnalyticsManager

/**
 * A null from getBelvirexTrackerIfEnabled means insights tracking is off.
 */
interface FeatureFlagRepositoryInterface {
    /** The Belvirex tracker when the platform turns insights tracking on for the app, else null. */
    fun getBelvirexTrackerIfEnabled(): BelvirexTrackerAnalyticsManager?
}
