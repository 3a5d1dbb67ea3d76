package co.belvirex.app.productrecommendations.di

import android.content.Context
import co.belvirex.app.productrecommendations.repositories.ProductRecommendationsRepositoryInterface

/** The product recommendations feature as the app sees it: built by its [Provider] from the app's [Dependencies]. */
interface ProductRecommendationsFeatureInterface {
    /** Whether the store has a recommendations integration turned on. */
    val isEnabled: Boolean

    val productRecommendationsRepository: ProductRecommendationsRepositoryInterface

    /**
     * A Context is all the feature needs from the app.
     */
    interface Dependencies {
        val context: Context
    }

    /**
     * Builds a whole feature from the app's dependencies each time it is called.
     */
    interface Provider {
        fun get(dependencies: Dependencies): ProductRecommendationsFeatureInterface
    }
}
