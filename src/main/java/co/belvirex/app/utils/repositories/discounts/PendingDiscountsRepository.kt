package co.belvirex.app.utils.repositories.discounts

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import co.belvirex.app.di.app.DataStoreModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Named

interface PendingDiscountsRepositoryInterface {
    /** Keeps a discount code to apply once there is a checkout. */
    suspend fun add(code: String)

    /** The discount codes waiting for a checkout. */
    suspend fun get(): List<String>

    /**
     * Drops every pending code at once.
     */
    suspend fun clear()
}

/**
 * Discount codes waiting for a checkout (for example from a deep link before the cart has items), kept in their own
 * DataStore.
 */
class PendingDiscountsRepository @Inject constructor(
    @Named(DataStoreModule.PENDING_DISCOUNTS_DATA_STORE) private val dataStore: DataStore<Preferences>,
) : PendingDiscountsRepositoryInterface {

    /**
     * Stored as a string set, so adding a code that is already pending keeps a single copy.
     */
    private val codesKey = stringSetPreferencesKey("pending_discount_codes")

    override suspend fun add(code: String) {
        // The read and the write run in one edit, so two adds at the same time both keep their
        // code.
        dataStore.edit { preferences -> preferences[codesKey] = preferences[codesKey].orEmpty() + code }
    }

    /**
     * Takes the stored value once instead of following changes. It is an empty list when nothing
     * is pending.
     */
    override suspend fun get(): List<String> = dataStore.data.map { it[codesKey].orEmpty().toList() }.first()

    override suspend fun clear() {
        // Removes the key itself, so a later get returns an empty list.
        dataStore.edit { it.remove(codesKey) }
    }
}
