package co.belvirex.app.di.app

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

import dagger.Module
import dagger.Provides

import javax.inject.Named

/**
 * One DataStore per file: the delegate keeps a single instance for the process, as DataStore requires
 * (two instances on the same file fail).
 */
private val Context.pendingDiscountsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = DataStoreModule.PENDING_DISCOUNTS_DATA_STORE_FILE,
)

/**
 * ApplicationContextModule supplies the Context the DataStore delegate needs.
 */
@Module(
    includes = [
        ApplicationContextModule::class,
    ],
)
interface DataStoreModule {

    companion object {

        /** The qualifier of the pending discounts DataStore (`@Named(DataStoreModule.PENDING_DISCOUNTS_DATA_STORE)`). */
        const val PENDING_DISCOUNTS_DATA_STORE = "PendingDiscountsDataStore"

        /** The file name of the pending discounts DataStore. */
        const val PENDING_DISCOUNTS_DATA_STORE_FILE = "pending_discounts"

        /**
         * Unscoped, but the delegate returns the same DataStore for the process, so every
         * injection shares one instance of the file.
         */
        @Provides
        @Named(PENDING_DISCOUNTS_DATA_STORE)
        fun providesPendingDiscountsDataStore(context: Context): DataStore<Preferences> =
            context.pendingDiscountsDataStore

        /** The DataStores to clear when the user logs out. */
        @Provides
        @ClearOnLogout
        fun clearOnLoggout(
            @Named(PENDING_DISCOUNTS_DATA_STORE) pendingDiscountsDataStore: DataStore<Preferences>,
        ): Set<@JvmSuppressWildcards DataStore<Preferences>> = setOf(pendingDiscountsDataStore)
    }
}
