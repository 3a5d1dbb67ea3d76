/*
 * Defines the contract between the app and the loyalty feature. The app passes in Dependencies
 * that expose RepositoryComponent, and gets back the loyalty repository, the rewards dialog and a
 * ViewModel factory.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.di.app.RepositoryComponent
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface

interface LoyaltyFeatureInterface {
    val loyaltyRepository: LoyaltyRepositoryInterface

    fun getMyRewardsDialogFragment(): DialogFragment

    fun viewModelFactory(): ViewModelProvider.Factory

    interface Dependencies {

        fun repositoryComponent(): RepositoryComponent
    }

    interface Provider {

        /**
         * EntryPointInterface declares no members, so getEntryPoint() returns only a marker-typed
         * object.
         */
        fun getEntryPoint(): EntryPointInterface

        fun get(dependencies: Dependencies): LoyaltyFeatureInterface

        interface EntryPointInterface
    }
}
