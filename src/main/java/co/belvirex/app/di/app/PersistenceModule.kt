/*
 * Supplies PreferencesHelperInterface from PreferencesHelper's getInstance() factory rather than
 * from an instance Dagger builds.
 */
package co.belvirex.app.di.app

import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface

import dagger.Module
import dagger.Provides

@Module
interface PersistenceModule {

    companion object {

        /**
         * The method is unscoped, so getInstance() runs on every injection; any sharing of one
         * helper comes from getInstance() itself.
         */
        @Provides
        fun providesPreferencesHelper(): PreferencesHelperInterface = PreferencesHelper.getInstance()
    }
}
