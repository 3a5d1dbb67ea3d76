package co.belvirex.app.utils.repositories.algoliainitializer

import android.util.Log

/**
 * Sets up Algolia search at the app's start when the store uses it.
 */
object AlgoliaInitializerRepository {

    @Volatile
    var isInitialized: Boolean = false
        private set

    /**
     * Only sets the flag; until it runs, sort and filter don't use Algolia.
     */
    suspend fun init() {
        isInitialized = true
        Log.i("AlgoliaInitializer", "Algolia enabled")
    }

    /** Whether collections are sorted and filtered with Algolia (once it is set up at the start). */
    fun isEnabledForSortAndFilter(): Boolean = isInitialized
}
