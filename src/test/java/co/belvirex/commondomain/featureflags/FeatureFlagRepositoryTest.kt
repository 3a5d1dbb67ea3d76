/*
 * Checks that the feature flags follow the global app configuration, and that a new
 * LaunchDarklyFeatureFlag holds its default values.
 */
package co.belvirex.commondomain.featureflags

import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.settings.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FeatureFlagRepositoryTest {

    @After
    fun tearDown() {
        // The configuration is shared static state; clearing it keeps one test's app from leaking
        // into the next.
        BelvirexConfiguration.app = null
    }

    @Test
    fun flagsFollowTheAppConfiguration() {
        BelvirexConfiguration.app = App(access = App.Access(isCartV2APIPhase1Enabled = true, isBugSnagEnabled = false))

        assertTrue(FeatureFlagRepository.isCartV2Enabled)
        assertFalse(FeatureFlagRepository.isBugsnagEnabled)
        assertFalse(FeatureFlagRepository.isBugsnagPerformanceEnabled)
    }

    @Test
    fun withoutConfigurationOnlyBugsnagIsOn() {
        // Relies on the teardown: with no app set, cart v2 and back-in-stock are off while
        // isBugsnagEnabled stays true.
        assertFalse(FeatureFlagRepository.isCartV2Enabled)
        assertFalse(FeatureFlagRepository.isSailthruBackInStockEnabled)
        assertTrue(FeatureFlagRepository.isBugsnagEnabled)
    }

    @Test
    fun launchDarklyFlagsFallBackToTheirDefaults() {
        val flags = LaunchDarklyFeatureFlag()
        assertFalse(FeatureFlagRepository.isBugsnagPerformanceEnabled)
        assertTrue(flags.isShopifyNativeSearchFilteringEnabled)
        assertEquals(4, flags.plpVisibleThresholdBeforeListScroll)
        // Both bounds are checked at once as a pair: 400 to 599.
        assertEquals(400 to 599, flags.sentryMinFailedRequestStatusCode to flags.sentryMaxFailedRequestStatusCode)
    }
}
