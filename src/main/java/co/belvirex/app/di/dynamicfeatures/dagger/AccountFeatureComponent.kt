/*
 * Dagger component that builds the account feature from AccountFeatureModule and five instances
 * passed in through its Builder. Because it extends Dependencies, it also hands those same
 * instances back to anything holding the component.
 */
package co.belvirex.app.di.dynamicfeatures.dagger

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.di.app.IntegrationComponent
import co.belvirex.app.di.app.RepositoryComponent
import co.belvirex.app.di.app.VersionsComponent
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.hybridpages.di.HybridPageCacheInterface
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Component(
    modules = [
        AccountFeatureModule::class
    ]
)
@Singleton
internal interface AccountFeatureComponent : AccountFeatureInterface.Dependencies {

    /**
     * Dagger generates the body; it satisfies the feature from the graph formed by
     * AccountFeatureModule and the bound instances.
     */
    fun accountFeature(): AccountFeatureInterface

    @Component.Builder
    interface Builder {

        /**
         * Every setter below takes a non-null argument, so Dagger's generated build() throws if
         * any of the five was never set.
         */
        fun build(): AccountFeatureComponent

        @BindsInstance
        fun integrationComponent(integrationComponent: IntegrationComponent): Builder

        @BindsInstance
        fun repositoryComponent(repositoryComponent: RepositoryComponent): Builder

        @BindsInstance
        fun versionsComponent(versionsComponent: VersionsComponent): Builder

        @BindsInstance
        fun hybridPageCache(hybridPageCacheInterface: HybridPageCacheInterface): Builder

        @BindsInstance
        fun belvirexApplication(belvirexBaseApplication: BelvirexBaseApplication): Builder
    }
}
