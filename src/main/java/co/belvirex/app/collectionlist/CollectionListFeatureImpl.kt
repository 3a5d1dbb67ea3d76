/*
 * Exposes the collection list screen as a feature. Both the injected singleton and the companion
 * Provider hand back an implementation whose one job is to build a new CollectionListFragment on
 * each request.
 */
package co.belvirex.app.collectionlist

import co.belvirex.app.di.dynamicfeatures.interfaces.CollectionListFeatureInterface
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@DoNotRename
class CollectionListFeatureImpl @Inject constructor() : CollectionListFeatureInterface {

    override fun getCollectionListFragment(): BaseFragment = CollectionListFragment()

    companion object Provider : CollectionListFeatureInterface.Provider {

        override fun get(dependencies: CollectionListFeatureInterface.Dependencies): CollectionListFeatureInterface {
            // Builds a new instance on every call, apart from whichever instance the injector
            // keeps as a singleton; the dependencies argument is not used.
            return CollectionListFeatureImpl()
        }
    }

}
