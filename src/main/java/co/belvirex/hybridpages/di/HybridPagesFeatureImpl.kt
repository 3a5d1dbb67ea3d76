/*
 * Creates the feature object through assisted injection. Provider.get builds the internal graph
 * and injects the factory into a shared entry point. The factory then combines the passed
 * dependencies with bindings from that graph. The built graph is also stored in the top-level
 * internalGraphComponent.
 */
package co.belvirex.hybridpages.di

import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.utilities.annotations.DoNotRename
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Inject

@DoNotRename
class HybridPagesFeatureImpl @AssistedInject constructor(
    @Assisted dependencies: HybridPagesFeatureInterface.Dependencies,
    private val viewModelFactory: ViewModelProvider.Factory,
    private val hybridPageCacheInterface: HybridPageCacheInterface,
) : HybridPagesFeatureInterface {

    override val hybridPageCache: HybridPageCacheInterface
        get() = hybridPageCacheInterface

    @AssistedFactory
    fun interface HybridPagesFeatureImplFactory {
        fun create(dependencies: HybridPagesFeatureInterface.Dependencies): HybridPagesFeatureImpl
    }

    class EntryPoint: HybridPagesFeatureInterface.Provider.EntryPointInterface {
        @Inject
        lateinit var factory: HybridPagesFeatureImplFactory
    }

    @DoNotRename
    companion object Provider : HybridPagesFeatureInterface.Provider {
        override val entryPoint = EntryPoint()

        override fun get(dependencies: HybridPagesFeatureInterface.Dependencies): HybridPagesFeatureInterface {
            // Each call rebuilds the internal graph and replaces the stored one, so code that
            // already obtained a graph keeps the older one.
            internalGraphComponent = DaggerHybridPagesInternalGraphComponent.builder()
                .repositoryComponent(BelvirexBaseApplication.instance.repositoryComponent)
                .build()
            entryPoint.also { internalGraphComponent.inject(it) }
            // factory is lateinit and is set only by the inject call above, so this line must run
            // after that call.
            return entryPoint.factory.create(dependencies)
        }
    }
}
