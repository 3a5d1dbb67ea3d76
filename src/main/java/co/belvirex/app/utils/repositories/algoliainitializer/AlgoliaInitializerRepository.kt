package co.belvirex.app.utils.repositories.algoliainitializer

import android.util.Log

/**
 * Sets up Algolia search at the app's start when the store uses it.
 */
object AlgoliaInitializerRepository {

    @Volatile
    var isInitialized: Boolean = false
        private set

    suspend fun init() {
        isInitialized = true
        Log.i("AlgoliaInitializer", "Algolia enabled; its client is not part of this build")
    }
}
