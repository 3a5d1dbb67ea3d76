package co.belvirex.commondomain.featureflags

import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.utilities.extensions.kotlin.orFalse
import co.belvirex.utilities.extensions.kotlin.orTrue

/**
 * Repository to check if various feature flags are enabled.
 */
object FeatureFlagRepository : FeatureFlagRepositoryInterface {

    /**
     * A missing app or access configuration yields false, as for every `orFalse()` flag here.
     */
    override val isSailthruBackInStockEnabled: Boolean
        get() = BelvirexConfiguration.app?.access?.isSailthruBackInStockEnabled.orFalse()

    /**
     * Cart V2 counts as on when any one of the three access flags is true. A missing configuration
     * or value counts as false.
     */
    override val isCartV2Enabled: Boolean
        get() = BelvirexConfiguration.app?.access?.isCartV2APIEnabled.orFalse() ||
                BelvirexConfiguration.app?.access?.isCartV2APIPhase2Enabled.orFalse() ||
                BelvirexConfiguration.app?.access?.isCartV2APIPhase1Enabled.orFalse()

    /**
     * Whether Bugsnag is enabled in the app configuration.
     * Defaults to `true` when the configuration doesn't provide a value.
     */
    override val isBugsnagEnabled: Boolean
        get() = BelvirexConfiguration.app?.access?.isBugSnagEnabled.orTrue()

    /**
     * True only if Bugsnag is enabled and Bugsnag performance is also enabled in LaunchDarkly.
     */
    override val isBugsnagPerformanceEnabled: Boolean
        get() = isBugsnagEnabled && LaunchDarklyFeatureFlag().isBugsnagPerformanceEnabled

    override val isEmbraceEnabled: Boolean
        get() = BelvirexConfiguration.app?.access?.isEmbraceEnabled.orFalse()

    override val isYotpoAggregatedReviewInfoEnabled: Boolean
        get() = BelvirexConfiguration.app?.access?.isYotpoAggregatedReviewInfoEnabled.orFalse()


    override val isYotpoNewUGCContentDisplayEnabled: Boolean
        get() = BelvirexConfiguration.app?.access?.isYotpoNewUGCContentDisplayEnabled.orFalse()

    override val isYotpoNewWriteReviewsUCGContent: Boolean
        get() = BelvirexConfiguration.app?.access?.isYotpoNewWriteReviewsUCGContentEnabled.orFalse()

    /**
     * Unlike most flags here, this comes from LaunchDarkly rather than `BelvirexConfiguration`.
     * Each read creates a new `LaunchDarklyFeatureFlag` and queries the client again, so values
     * can differ between reads.
     */
    override val isSentryEnabled: Boolean
        get() = LaunchDarklyFeatureFlag().sentryIsActive
}
