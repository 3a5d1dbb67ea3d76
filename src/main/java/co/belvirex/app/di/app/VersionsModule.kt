/*
 * Supplies VersionsRepository under @VersionsScope, so each VersionsComponent builds one on first
 * request and reuses it afterwards.
 */
package co.belvirex.app.di.app

import co.belvirex.app.utils.repositories.versions.VersionsRepository
import co.belvirex.app.utils.repositories.versions.VersionsRepositoryInterface

import dagger.Module
import dagger.Provides

@Module
interface VersionsModule {

    companion object {

        @Provides
        @VersionsScope
        fun providesVersionsRepository(): VersionsRepositoryInterface = VersionsRepository()
    }
}
