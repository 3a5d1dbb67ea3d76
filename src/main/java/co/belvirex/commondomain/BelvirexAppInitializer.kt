package co.belvirex.commondomain

import android.app.Application

/**
 * Sets up one third-party service when the app starts.
 */
interface BelvirexAppInitializer {
    /**
     * Called once with the application at start-up.
     */
    fun init(application: Application)
}
