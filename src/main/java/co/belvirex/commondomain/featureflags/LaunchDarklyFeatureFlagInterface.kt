/*
 * Lists the remote flags, Sentry settings and list-scroll threshold that LaunchDarklyFeatureFlag
 * supplies, so consumers can be given another implementation.
 */
package co.belvirex.commondomain.featureflags

interface LaunchDarklyFeatureFlagInterface {
    val isBugsnagPerformanceEnabled: Boolean
    val sentryIsActive: Boolean
    val sentryDataSourceUrl: String
    val sentryMinFailedRequestStatusCode: Int
    val sentryMaxFailedRequestStatusCode: Int
    val sentrySampleRate: Double
    val sentryTracesSampleRate: Double
    val sentryProfilesSampleRate: Double
    val isShopifyNativeSearchFilteringEnabled: Boolean
    val plpVisibleThresholdBeforeListScroll: Int
}
