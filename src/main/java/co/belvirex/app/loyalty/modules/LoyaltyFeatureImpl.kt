package co.belvirex.app.loyalty.modules

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.di.dynamicfeatures.interfaces.LoyaltyFeatureInterface
import co.belvirex.app.loyalty.modules.myrewardsdialog.MyRewardsDialogFragment
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.utilities.annotations.DoNotRename
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Inject

@DoNotRename
class LoyaltyFeatureImpl @AssistedInject constructor(
    @Assisted dependencies: LoyaltyFeatureInterface.Dependencies,
    override val loyaltyRepository: LoyaltyRepositoryInterface,
    private val viewModelProvider: ViewModelProvider.Factory,
) : LoyaltyFeatureInterface {

    /**
     * Creates and returns an instance of [MyRewardsDialogFragment].
     */
    override fun getMyRewardsDialogFragment(): DialogFragment {
        return MyRewardsDialogFragment.newInstance()
    }

    /**
     * Returns the ViewModel factory for the Loyalty feature.
     */
    override fun viewModelFactory(): ViewModelProvider.Factory {
        return viewModelProvider
    }

    /**
     * Assisted factory interface for creating instances of [LoyaltyFeatureImpl].
     */
    @AssistedFactory
    interface LoyaltyFeatureImplFactory {
        fun create(dependencies: LoyaltyFeatureInterface.Dependencies): LoyaltyFeatureImpl
    }

    /**
     * EntryPoint that provides the [LoyaltyFeatureImplFactory] for creating instances
     * of [LoyaltyFeatureImpl].
     */
    class EntryPoint : LoyaltyFeatureInterface.Provider.EntryPointInterface {
        /**
         * Set only by loyaltyComponent.inject in Provider.get, so reading it before get() throws
         * UninitializedPropertyAccessException.
         */
        @Inject
        lateinit var loyaltyFeatureImplFactory: LoyaltyFeatureImplFactory
    }

    /**
     * Provider object for accessing the Loyalty feature.
     */
    companion object Provider : LoyaltyFeatureInterface.Provider {

        // Singleton instance of the EntryPoint
        private val entryPoint = EntryPoint()

        /**
         * Returns the singleton [EntryPoint] instance.
         */
        override fun getEntryPoint(): EntryPoint {
            return entryPoint
        }

        /**
         * Initializes and returns an instance of [LoyaltyFeatureInterface] using the provided
         * dependency graph.
         */
        override fun get(dependencies: LoyaltyFeatureInterface.Dependencies): LoyaltyFeatureInterface {
            // Each call builds a new component. The shared entryPoint is re-injected every time,
            // so its factory is overwritten by the latest graph.
            val loyaltyComponent = DaggerLoyaltyInternalGraphComponent.builder()
                // Inject the external repository's dependency graph into this module
                .repositoryComponent(dependencies.repositoryComponent())
                .build()

            // Injection must happen before the lateinit factory is read on the next line.
            loyaltyComponent.inject(getEntryPoint())

            // Only the dependencies are passed in. The remaining constructor arguments come from
            // the component just injected.
            return getEntryPoint().loyaltyFeatureImplFactory.create(dependencies)
        }
    }
}
