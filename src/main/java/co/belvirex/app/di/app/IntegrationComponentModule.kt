/*
 * Tells the integration component how to build its four scoped helpers and how to read the
 * optional Nosto and Sailthru integrations from the store's settings.
 */
package co.belvirex.app.di.app

import android.app.Application

import co.belvirex.app.analytics.managers.OmetriaAnalyticsManager
import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.nosto.NostoSearchIntegration
import co.belvirex.app.utils.branch.BranchIntegrationHelper
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.branch.BranchIntegrationHelperInterface
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.klaviyo.KlaviyoIntegrationHelper
import co.belvirex.app.utils.helpers.klaviyo.KlaviyoIntegrationHelperInterface
import co.belvirex.app.utils.helpers.ometria.OmetriaIntegrationHelper
import co.belvirex.app.utils.helpers.ometria.OmetriaIntegrationHelperInterface
import co.belvirex.app.utils.iterable.IterableIntegrationHelper
import co.belvirex.app.utils.iterable.IterableIntegrationHelperInterface
import co.belvirex.app.utils.sailthru.Sailthru

import dagger.Module
import dagger.Provides

/**
 * The bindings [IntegrationComponent] exposes besides [IntegrationHelper]. Kept out of [IntegrationModule], which
 * feature graphs include, so that the graphs depending on [IntegrationComponent] get these from it alone.
 */
@Module
interface IntegrationComponentModule {

    companion object {

        /**
         * IntegrationScope means one helper per component instance. The Iterable, Klaviyo and
         * Ometria bindings below are scoped the same way.
         */
        @Provides
        @IntegrationScope
        fun providesBranchIntegrationHelper(application: Application): BranchIntegrationHelperInterface =
            BranchIntegrationHelper(application)

        @Provides
        @IntegrationScope
        fun providesIterableIntegrationHelper(application: Application): IterableIntegrationHelperInterface =
            IterableIntegrationHelper(application)

        /**
         * Builds the Klaviyo helper from a new AnalyticsHelper, a new BuildConfigUtil, the
         * IntegrationHelper value and the PreferencesHelper instance. The Application fills two of
         * its parameters.
         */
        @Provides
        @IntegrationScope
        fun providesKlaviyoIntegrationHelper(application: Application): KlaviyoIntegrationHelperInterface =
            KlaviyoIntegrationHelper(
                AnalyticsHelper.newInstance(), application, BuildConfigUtil(), application, IntegrationHelper,
                PreferencesHelper.getInstance()
            )

        /**
         * A new OmetriaAnalyticsManager is made here, but the scope means this happens only once
         * per component.
         */
        @Provides
        @IntegrationScope
        fun providesOmetriaIntegrationHelper(application: Application): OmetriaIntegrationHelperInterface =
            OmetriaIntegrationHelper(application, IntegrationHelper, PreferencesHelper.getInstance(), OmetriaAnalyticsManager())

        /**
         * Unscoped, so the settings are scanned on each request. firstOrNull takes the first entry
         * that is both a NostoSearchIntegration and enabled. For example, a list of a disabled
         * Nosto and then an enabled Nosto yields the second; a list with no enabled Nosto yields
         * null. The as? cast then gives the match its declared type.
         */
        @Provides
        fun providesNostoSearchIntegration(integrationHelper: IntegrationHelper): NostoSearchIntegration? =
            integrationHelper.integrationsFromSettings
                .firstOrNull { it is NostoSearchIntegration && it.enabled } as? NostoSearchIntegration

        /**
         * Unscoped, so each request reads Sailthru.instance at that moment, and the result may be
         * null.
         */
        @Provides
        fun providesSailthru(): Sailthru? = Sailthru.instance

        /**
         * The same scan as the Nosto binding: the first enabled SailthruIntegration in the
         * settings, or null when there is none.
         */
        @Provides
        fun providesSailthruIntegration(integrationHelper: IntegrationHelper): SailthruIntegration? =
            integrationHelper.integrationsFromSettings
                .firstOrNull { it is SailthruIntegration && it.enabled } as? SailthruIntegration
    }
}
