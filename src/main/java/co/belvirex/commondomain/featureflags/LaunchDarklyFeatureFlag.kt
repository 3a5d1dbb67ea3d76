/*
 * Reads remote flag values from LaunchDarkly. Each property runs a fresh variation call on the
 * shared client from LDClient.get() every time it is read. Each call passes a fallback that is
 * returned when the flag cannot be evaluated. Nothing is cached, so values follow whatever the
 * client currently holds. The client must be set up before any property is read.
 */
package co.belvirex.commondomain.featureflags

import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDClientInterface
import javax.inject.Inject

class LaunchDarklyFeatureFlag @Inject constructor() : LaunchDarklyFeatureFlagInterface {

    override val isBugsnagPerformanceEnabled: Boolean
        get() = ldClient.boolVariation(bugsnagPerformanceIsActiveKey, false)

    override val sentryIsActive: Boolean
        get() = ldClient.boolVariation(sentryIsActiveKey, false)

    override val sentryDataSourceUrl: String
        get() = ldClient.stringVariation(sentryDataSourceUrlKey, sentryDataSourceUrlDefault)

    /**
     * Together with the maximum below, the fallback range 400..599 covers every 4xx and 5xx HTTP
     * status code.
     */
    override val sentryMinFailedRequestStatusCode: Int
        get() = ldClient.intVariation(sentryMinFailedRequestStatusCodeKey, 400)

    override val sentryMaxFailedRequestStatusCode: Int
        get() = ldClient.intVariation(sentryMaxFailedRequestStatusCodeKey, 599)

    /**
     * The fallback of 1.0 is the top of the usual 0.0 to 1.0 sampling range. The same fallback is
     * used for traces and profiles.
     */
    override val sentrySampleRate: Double
        get() = ldClient.doubleVariation(sentrySampleRateKey, 1.0)

    override val sentryTracesSampleRate: Double
        get() = ldClient.doubleVariation(sentryTracesSampleRateKey, 1.0)

    override val sentryProfilesSampleRate: Double
        get() = ldClient.doubleVariation(sentryProfileSampleRateKey, 1.0)

    /**
     * This is the only boolean flag here whose fallback is true.
     */
    override val isShopifyNativeSearchFilteringEnabled: Boolean
        get() = ldClient.boolVariation(shopifyNativeSearchFilteringEnabledKey, true)

    override val plpVisibleThresholdBeforeListScroll: Int
        get() = ldClient.intVariation(visibleThresholdBeforeListScrollKey, 4)

    /**
     * This is a getter with no backing field, so every read asks LDClient for its current
     * singleton again.
     */
    private val ldClient: LDClientInterface get() = LDClient.get()

    companion object {
        private const val bugsnagPerformanceIsActiveKey = "bugsnag-performance-is-active"
        private const val sentryIsActiveKey = "sentry-is-active"
        private const val sentryDataSourceUrlKey = "sentry-data-source-url"
        private const val sentryMinFailedRequestStatusCodeKey = "sentry-min-failed-request-status-code"
        private const val sentryMaxFailedRequestStatusCodeKey = "sentry-max-failed-request-status-code"
        private const val sentrySampleRateKey = "sentry-sample-rate"
        private const val sentryTracesSampleRateKey = "sentry-traces-sample-rate"
        private const val sentryProfileSampleRateKey = "sentry-profiles-sample-rate"
        private const val shopifyNativeSearchFilteringEnabledKey = "shopify-native-search-filtering-enabled"
        // The key text itself ends in "-key", so the LaunchDarkly flag must be named with that
        // suffix to match.
        private const val visibleThresholdBeforeListScrollKey = "visible-threshold-before-list-scroll-key"

        // sentryDataSourceUrl returns this value when no string variation is available.
        private const val sentryDataSourceUrlDefault =
            "https://YOUR_SENTRY_PUBLIC_KEY@o0.ingest.sentry.io/0"
    }
}
