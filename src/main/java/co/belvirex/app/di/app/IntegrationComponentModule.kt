package co.belvirex.app.di.app

import android.app.Application

import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.nosto.NostoSearchIntegration
import co.belvirex.app.utils.branch.BranchIntegrationHelper
import co.belvirex.app.utils.branch.BranchIntegrationHelperInterface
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

        @Provides
        @IntegrationScope
        fun providesBranchIntegrationHelper(application: Application): BranchIntegrationHelperInterface =
            BranchIntegrationHelper(application)

        @Provides
        @IntegrationScope
        fun providesIterableIntegrationHelper(application: Application): IterableIntegrationHelperInterface =
            IterableIntegrationHelper(application)

        @Provides
        fun providesNostoSearchIntegration(integrationHelper: IntegrationHelper): NostoSearchIntegration? =
            integrationHelper.integrationsFromSettings
                .firstOrNull { it is NostoSearchIntegration && it.enabled } as? NostoSearchIntegration

        @Provides
        fun providesSailthru(): Sailthru? = Sailthru.instance

        @Provides
        fun providesSailthruIntegration(integrationHelper: IntegrationHelper): SailthruIntegration? =
            integrationHelper.integrationsFromSettings
                .firstOrNull { it is SailthruIntegration && it.enabled } as? SailthruIntegration
    }
}
