package co.belvirex.app.initializers

import android.app.Application
import co.belvirex.commondomain.BelvirexAppInitializer

/**
 * This set of app initializers includes all of the implemented 3rd-party initialization. The
 * initializers run in the order in which they are listed.
 */
internal class AppInitializers {
    /**
     * setOf keeps insertion order, so this listing is the run order. LaunchDarkly runs before
     * Sentry, which reads feature flags.
     */
    private val initializers = setOf(
        LaunchDarklyInitializer(),
        BugsnagInitializer(),
        EmbraceInitializer(),
        SentryInitializer()
    )

    fun init(application: Application) {
        // An exception from one initializer stops the remaining ones.
        initializers.forEach { initializer: BelvirexAppInitializer ->
            initializer.init(application)
        }
    }
}
