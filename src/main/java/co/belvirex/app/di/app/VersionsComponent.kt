package co.belvirex.app.di.app

import android.app.Application

import co.belvirex.app.utils.repositories.versions.VersionsRepositoryInterface

import dagger.BindsInstance
import dagger.Component

/**
 * Holds the single [VersionsRepositoryInterface] (app store listing: privacy and terms URLs) of the app.
 */
@VersionsScope
@Component(
    modules = [
        VersionsModule::class,
    ],
)
interface VersionsComponent {

    val versionsRepository: VersionsRepositoryInterface

    @Component.Builder
    interface Builder {
        /**
         * Makes the Application injectable in this graph; build() throws if it was never set.
         */
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): VersionsComponent
    }
}
