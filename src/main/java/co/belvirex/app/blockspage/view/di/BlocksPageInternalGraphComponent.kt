/*
 * Dagger graph for the blocks page, combining the InternalBlocksPageFeature module with
 * RepositoryComponent's exported bindings to inject the feature entry point and the fragment.
 */
package co.belvirex.app.blockspage.view.di

import co.belvirex.app.blockspage.di.BlocksPageFeatureImpl
import co.belvirex.app.blockspage.di.InternalBlocksPageFeature
import co.belvirex.app.blockspage.view.BlocksPageFragment
import co.belvirex.app.di.app.RepositoryComponent

import dagger.Component

@Component(
    modules = [
        InternalBlocksPageFeature::class,
    ],
    dependencies = [
        RepositoryComponent::class,
    ]
)
interface BlocksPageInternalGraphComponent {
    fun inject(entryPoint: BlocksPageFeatureImpl.EntryPoint)
    fun inject(blocksPageFragment: BlocksPageFragment)

    @Component.Builder
    interface Builder {
        fun build(): BlocksPageInternalGraphComponent
        // Required before build; the generated builder throws IllegalStateException if it was
        // never set.
        fun repositoryComponent(repositoryComponent: RepositoryComponent): Builder
    }
}
