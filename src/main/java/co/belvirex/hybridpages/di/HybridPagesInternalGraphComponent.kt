/*
 * Internal Dagger graph of the feature, built on top of the app's RepositoryComponent. It fills in
 * the entry point's factory and injects HybridPageFragment.
 */
package co.belvirex.hybridpages.di

import co.belvirex.app.di.app.RepositoryComponent
import co.belvirex.hybridpages.ui.HybridPageFragment
import dagger.Component

@Component(
    dependencies = [RepositoryComponent::class],
    modules = [InternalHybridPagesFeature::class]
)
internal interface HybridPagesInternalGraphComponent {

    fun inject(entryPoint: HybridPagesFeatureImpl.EntryPoint)
    fun inject(hybridPageFragment: HybridPageFragment)

    @Component.Builder
    interface Builder {
        fun build(): HybridPagesInternalGraphComponent

        fun repositoryComponent(
            repositoryComponent: RepositoryComponent
        ): Builder
    }
}
