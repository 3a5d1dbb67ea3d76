package co.belvirex.app.blockspage.di

import android.content.Context

/**
 * The blocks page feature as the app sees it: built by its [Provider] from the app's [Dependencies].
 */
interface BlocksPageFeatureInterface {

    /**
     * Everything the feature takes from the app; currently only a Context.
     */
    interface Dependencies {
        val context: Context
    }

    interface Provider {
        val entryPoint: EntryPointInterface

        fun get(dependencies: Dependencies): BlocksPageFeatureInterface

        interface EntryPointInterface
    }
}
