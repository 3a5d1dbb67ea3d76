/*
 * Lets Dagger satisfy LaunchDarklyFeatureFlagInterface, including AppComponent's launchDarkly
 * accessor, by building LaunchDarklyFeatureFlag.
 */
package co.belvirex.app.di.app

import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlag
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface

import dagger.Binds
import dagger.Module

@Module
interface FeatureFlagModule {

    @Binds
    fun providesLaunchDarkly(
        launchDarklyFeatureFlag: LaunchDarklyFeatureFlag,
    ): LaunchDarklyFeatureFlagInterface
}
