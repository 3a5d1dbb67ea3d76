/*
 * Declares the Dagger graph for the account feature's internal screens. InternalAccountFeature
 * supplies the bindings, and three app-level components are consumed as dependencies. The builder
 * also takes the hybrid page cache and the application object directly as bound instances.
 */
package co.belvirex.app.account.modules

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationFragment
import co.belvirex.app.account.modules.usersettings.DataOptOutFragment
import co.belvirex.app.di.app.IntegrationComponent
import co.belvirex.app.di.app.RepositoryComponent
import co.belvirex.app.di.app.VersionsComponent
import co.belvirex.hybridpages.di.HybridPageCacheInterface
import dagger.BindsInstance
import dagger.Component

@Component(
    modules = [InternalAccountFeature::class],
    dependencies = [IntegrationComponent::class, RepositoryComponent::class, VersionsComponent::class]
)
interface AccountInternalGraphComponent {
    fun inject(entryPoint: AccountFeatureImpl.EntryPoint)

    fun inject(userAuthenticationFragment: UserAuthenticationFragment)

    fun inject(dataOptOutFragment: DataOptOutFragment)

    @Component.Builder
    interface Builder {

        // Each dependency component setter must be called before build(), or Dagger's generated
        // builder fails at build time.
        fun integrationComponent(integrationComponent: IntegrationComponent): Builder

        fun versionsComponent(versionsComponent: VersionsComponent): Builder

        fun repositoryComponent(repositoryComponent: RepositoryComponent): Builder

        fun build(): AccountInternalGraphComponent

        // Bound as is, so anything in the graph that asks for HybridPageCacheInterface receives
        // this exact object.
        @BindsInstance
        fun hybridPageCache(hybridPageCacheInterface: HybridPageCacheInterface): Builder

        @BindsInstance
        fun belvirexBaseApplication(belvirexBaseApplication: BelvirexBaseApplication): Builder
    }
}
