package co.belvirex.app.utils.featureflags

import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDClientInterface

/**
 * The app's reactions to LaunchDarkly flag changes, set up once the client has started. No flag is watched yet:
 * every flag the app reads is read when it is needed ([co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlag]).
 */
class FeatureFlagListeners(
    val ldClient: LDClientInterface = LDClient.get()
)
