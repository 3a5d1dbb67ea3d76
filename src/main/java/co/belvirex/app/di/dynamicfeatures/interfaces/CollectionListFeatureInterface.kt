package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.modules.base.BaseFragment

/** The collection list feature as the app sees it. */
interface CollectionListFeatureInterface {
    fun getCollectionListFragment(): BaseFragment

    /**
     * Empty: the feature takes nothing from the app through these Dependencies.
     */
    interface Dependencies

    interface Provider {
        fun get(dependencies: Dependencies): CollectionListFeatureInterface
    }
}
