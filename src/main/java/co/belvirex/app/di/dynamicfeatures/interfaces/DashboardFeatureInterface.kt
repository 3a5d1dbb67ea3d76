package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.modules.base.BaseFragment

/** The home screen feature as the app sees it. */
interface DashboardFeatureInterface {
    fun getDashboardFragment(): BaseFragment

    /**
     * Empty: the dashboard is built without dependencies from the app.
     */
    interface Dependencies

    interface Provider {
        fun get(dependencies: Dependencies): DashboardFeatureInterface
    }
}
