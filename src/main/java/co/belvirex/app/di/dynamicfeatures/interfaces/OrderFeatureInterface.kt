/*
 * A provider builds the orders feature from its dependencies, and the built feature hands out the
 * orders fragment.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.modules.base.BaseFragment

/**
 * The orders feature (app/order), loaded by `OrderFeatureImpl.Provider`.
 */
interface OrderFeatureInterface {
    val myOrdersFragment: BaseFragment

    interface Dependencies

    interface Provider {
        fun get(dependencies: Dependencies): OrderFeatureInterface
    }
}
