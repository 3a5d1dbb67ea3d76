package co.belvirex.app.di.app

import co.belvirex.app.BelvirexBaseApplication

import dagger.Module
import dagger.Provides

import javax.inject.Named

import kotlinx.coroutines.CoroutineScope

@Module
interface BelvirexBaseApplicationModule {

    /**
     * Unscoped, but every call returns the application's own scope, so all injections share one
     * scope.
     */
    companion object {

        /**
         * The application-wide coroutine scope: work launched in it outlives screens and view models
         * (e.g. DataOptOutViewModel's metafield update).
         */
        @Provides
        @Named("Application")
        fun providesAppCoroutineScope(application: BelvirexBaseApplication): CoroutineScope =
            application.applicationScope
    }
}
