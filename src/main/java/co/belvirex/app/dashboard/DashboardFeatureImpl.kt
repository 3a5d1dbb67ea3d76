/*
 * Exposes the dashboard feature as a singleton whose getDashboardFragment builds a new
 * DashboardFragment on every call.
 */
package co.belvirex.app.dashboard

import co.belvirex.app.di.dynamicfeatures.interfaces.DashboardFeatureInterface
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@DoNotRename
class DashboardFeatureImpl @Inject constructor() : DashboardFeatureInterface {

    /**
     * get builds the implementation directly and does not use the dependencies, giving a second
     * route besides the injected constructor.
     */
    companion object Provider : DashboardFeatureInterface.Provider {
        override fun get(dependencies: DashboardFeatureInterface.Dependencies): DashboardFeatureInterface {
            return DashboardFeatureImpl()
        }
    }

    override fun getDashboardFragment(): BaseFragment = DashboardFragment()
}
