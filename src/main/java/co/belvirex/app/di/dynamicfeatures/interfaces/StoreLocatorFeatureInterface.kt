/*
 * A provider builds the store locator feature from dependencies that declare no members. Callers
 * then ask it for a fragment, passing a store selection mode.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.commondomain.enums.storelocator.StoreSelectionMode

/** The store locator feature (app/storeLocator), loaded by `StoreLocatorFeatureImpl.Provider`. */
interface StoreLocatorFeatureInterface {
    fun getStoreLocatorFragment(storeSelectionMode: StoreSelectionMode): BaseFragment

    interface Dependencies

    interface Provider {
        fun get(dependencies: Dependencies): StoreLocatorFeatureInterface
    }
}
