/*
 * Builds the account feature on demand. Provider.get creates the feature's internal Dagger graph
 * from the dependencies the app supplies, stores it in a file-level variable, injects the entry
 * point, and then creates AccountFeatureImpl through the assisted factory. internalGraph() returns
 * that stored graph after first reading the app's accountFeature.
 */
package co.belvirex.app.account.modules

import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.utilities.annotations.DoNotRename

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javax.inject.Inject

@AccountFeatureScope
@DoNotRename
class AccountFeatureImpl @AssistedInject constructor(
    @Assisted dependencies: AccountFeatureInterface.Dependencies,
    override val viewModelFactory: ViewModelProvider.Factory
) : AccountFeatureInterface {

    /**
     * Each read returns a new AccountFragment.
     */
    override val accountFragment: BaseFragment
        get() = AccountFragment()
    class EntryPoint : AccountFeatureInterface.Provider.EntryPointInterface {

        @Inject
        lateinit var accountFeatureImplFactory: AccountFeatureImplFactory
    }

    companion object Provider : AccountFeatureInterface.Provider {
        override val entryPoint: EntryPoint = EntryPoint()

        override fun get(dependencies: AccountFeatureInterface.Dependencies): AccountFeatureInterface {
            // Every call builds a new graph and overwrites internalGraphComponent and the entry
            // point's factory, so the latest call wins.
            DaggerAccountInternalGraphComponent.builder()
                .belvirexBaseApplication(dependencies.getBelvirexBaseApplication())
                .integrationComponent(dependencies.integrationComponent())
                .repositoryComponent(dependencies.repositoryComponent())
                .versionsComponent(dependencies.versionsComponent())
                .hybridPageCache(dependencies.hybridPageCache())
                .build().also {
                    internalGraphComponent = it
                }.also { internalGraph ->
                    internalGraph
                        .inject(entryPoint)
                }

            // Valid only after the inject above has set accountFeatureImplFactory; the lateinit
            // would throw otherwise.
            return entryPoint.accountFeatureImplFactory.create(dependencies)
        }
    }

    @AssistedFactory
    interface AccountFeatureImplFactory {
        fun create(dependencies: AccountFeatureInterface.Dependencies): AccountFeatureImpl
    }
}

/**
 * Set only inside Provider.get. Reading it before then throws
 * UninitializedPropertyAccessException.
 */
private lateinit var internalGraphComponent: AccountInternalGraphComponent

fun internalGraph(): AccountInternalGraphComponent {
    // Loading the feature builds the graph through Provider.get.
    val requiredInitialisation =
        BelvirexBaseApplication.instance.accountFeature
    return internalGraphComponent
}
