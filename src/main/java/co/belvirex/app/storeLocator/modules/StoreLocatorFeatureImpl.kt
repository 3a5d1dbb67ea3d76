/*
 * Exposes the store locator as a StoreLocatorFeatureInterface. The companion Provider builds the
 * implementation, and getStoreLocatorFragment hands back a fragment configured for the requested
 * selection mode.
 */
package co.belvirex.app.storeLocator.modules

import co.belvirex.app.di.dynamicfeatures.interfaces.StoreLocatorFeatureInterface
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.commondomain.enums.storelocator.StoreSelectionMode
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Singleton

@DoNotRename
@Singleton
class StoreLocatorFeatureImpl : StoreLocatorFeatureInterface {

    override fun getStoreLocatorFragment(
        storeSelectionMode: StoreSelectionMode
    ): BaseFragment {
        // Each call creates a new fragment, and the mode travels in that fragment's arguments.
        return StoreLocatorFragment.newInstance(storeSelectionMode)
    }

    companion object Provider : StoreLocatorFeatureInterface.Provider {

        override fun get(dependencies: StoreLocatorFeatureInterface.Dependencies): StoreLocatorFeatureInterface {
            // Each call to get constructs a new StoreLocatorFeatureImpl.
            return StoreLocatorFeatureImpl()
        }
    }
}
