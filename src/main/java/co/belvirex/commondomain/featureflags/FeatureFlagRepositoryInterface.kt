/*
 * Declares the read-only boolean flags that a feature-flag source must expose, so callers depend
 * on this contract instead of one concrete lookup.
 */
package co.belvirex.commondomain.featureflags

interface FeatureFlagRepositoryInterface {

    val isSailthruBackInStockEnabled: Boolean

    val isCartV2Enabled: Boolean

    val isBugsnagEnabled: Boolean

    val isBugsnagPerformanceEnabled: Boolean

    val isEmbraceEnabled: Boolean

    val isYotpoAggregatedReviewInfoEnabled: Boolean

    val isYotpoNewUGCContentDisplayEnabled: Boolean

    val isYotpoNewWriteReviewsUCGContent: Boolean

    val isSentryEnabled: Boolean
}
