/*
 * Contract for the hybrid pages feature: a Provider builds the feature from Dependencies, and the
 * feature exposes its page cache.
 */
package co.belvirex.hybridpages.di

import android.content.Context

interface HybridPagesFeatureInterface {
    val hybridPageCache: HybridPageCacheInterface

    interface Dependencies {
        val context: Context
    }

    interface Provider {
        fun get(dependencies: Dependencies): HybridPagesFeatureInterface

        val entryPoint: EntryPointInterface

        interface EntryPointInterface
    }
}
