/*
 * Dagger component for the loyalty feature's internal graph. It takes a RepositoryComponent
 * through its builder, adds InternalLoyaltyFeature's bindings, and injects a
 * LoyaltyFeatureImpl.EntryPoint.
 */
package co.belvirex.app.loyalty.modules

import co.belvirex.app.di.app.RepositoryComponent
import dagger.Component

@Component(
    modules = [InternalLoyaltyFeature::class],
    dependencies = [RepositoryComponent::class]
)
interface LoyaltyInternalGraphComponent {
    fun inject(entryPoint: LoyaltyFeatureImpl.EntryPoint)

    @Component.Builder
    interface Builder {

        fun repositoryComponent(repositoryComponent: RepositoryComponent): Builder

        fun build(): LoyaltyInternalGraphComponent
    }
}
