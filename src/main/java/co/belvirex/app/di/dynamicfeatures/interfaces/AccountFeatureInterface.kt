/*
 * Contract between the app and the account feature. The feature exposes a fragment and a ViewModel
 * factory, and Dependencies lists the app objects it needs. A Provider turns a Dependencies
 * instance into the feature.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.di.app.IntegrationComponent
import co.belvirex.app.di.app.RepositoryComponent
import co.belvirex.app.di.app.VersionsComponent
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.hybridpages.di.HybridPageCacheInterface

interface AccountFeatureInterface {
    val accountFragment: BaseFragment
    val viewModelFactory: ViewModelProvider.Factory

    interface Dependencies {

        fun integrationComponent(): IntegrationComponent

        fun repositoryComponent(): RepositoryComponent

        fun versionsComponent(): VersionsComponent

        fun hybridPageCache(): HybridPageCacheInterface

        fun getBelvirexBaseApplication(): BelvirexBaseApplication
    }

    /**
     * get receives the dependencies at call time and returns the feature built from them;
     * EntryPointInterface declares no members.
     */
    interface Provider {

        val entryPoint: EntryPointInterface

        fun get(dependencies: Dependencies): AccountFeatureInterface

        interface EntryPointInterface
    }
}
