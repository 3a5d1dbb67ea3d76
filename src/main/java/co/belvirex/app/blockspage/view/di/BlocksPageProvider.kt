/*
 * Holds the blocks page graph: get builds a fresh component on the application's repository
 * component, injects the shared entry point, then uses its factory to create the feature, and
 * blocksInternalGraph returns the component from the latest get.
 */
package co.belvirex.app.blockspage.view.di

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.blockspage.di.BlocksPageFeatureImpl
import co.belvirex.app.blockspage.di.BlocksPageFeatureInterface
import co.belvirex.utilities.annotations.DoNotRename

@DoNotRename
object BlocksPageProvider : BlocksPageFeatureInterface.Provider {
    private lateinit var internalGraphComponent: BlocksPageInternalGraphComponent

    override val entryPoint: BlocksPageFeatureImpl.EntryPoint = BlocksPageFeatureImpl.EntryPoint()

    override fun get(dependencies: BlocksPageFeatureInterface.Dependencies): BlocksPageFeatureInterface {
        internalGraphComponent = DaggerBlocksPageInternalGraphComponent.builder()
            .repositoryComponent(BelvirexBaseApplication.instance.repositoryComponent)
            .build()
        // Injection must come first so that the entry point's factory is set before it is read.
        internalGraphComponent.inject(entryPoint)

        return entryPoint.factory.create(dependencies)
    }

    fun blocksInternalGraph(): BlocksPageInternalGraphComponent {
        BelvirexBaseApplication.instance.blocksPageFeature
        return internalGraphComponent
    }
}
