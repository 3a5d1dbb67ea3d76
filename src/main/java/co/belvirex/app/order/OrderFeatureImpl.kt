/*
 * Exposes the orders feature: the companion Provider ignores the dependencies and returns a new
 * instance, and each read of myOrdersFragment builds a new MyOrdersFragment.
 */
package co.belvirex.app.order

import co.belvirex.app.di.dynamicfeatures.interfaces.OrderFeatureInterface
import co.belvirex.app.modules.base.BaseFragment

class OrderFeatureImpl : OrderFeatureInterface {

    override val myOrdersFragment: BaseFragment
        get() = MyOrdersFragment()

    companion object Provider : OrderFeatureInterface.Provider {
        override fun get(dependencies: OrderFeatureInterface.Dependencies): OrderFeatureInterface {
            return OrderFeatureImpl()
        }
    }

}
