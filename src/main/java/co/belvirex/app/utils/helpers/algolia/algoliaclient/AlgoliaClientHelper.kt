package co.belvirex.app.utils.helpers.algolia.algoliaclient

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import android.util.Log
import com.algolia.search.client.ClientSearch
import com.algolia.search.client.Index
import com.algolia.search.configuration.ConfigurationSearch
import com.algolia.search.configuration.RetryableHost
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName

interface AlgoliaClientHelperInterface {
    /** The products index, or null where the store has no Algolia. */
    val newProductSearchIndex: Index?

    /** The index of each sort option, by the option's name. */
    fun getSortIndexesMap(): Map<String, Index>
}

/**
 * The Algolia search client (Algolia's Kotlin client) of the store's `algolia` integration: its application id and
 * search key, and its hosts (`https://{appId}-dsn.algolia.net`, or the setting `belvirex.url.algolia`).
 */
object AlgoliaClientHelper : AlgoliaClientHelperInterface {

    private var client: ClientSearch? = null
    private var clientIntegration: AlgoliaIntegration? = null

    /**
     * Read again on every access: the first enabled Algolia integration in the settings. Disabled
     * ones are skipped.
     */
    private val integration: AlgoliaIntegration?
        get() = IntegrationHelper.integrationsFromSettings.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration

    /**
     * Null when there is no enabled integration, no app id or key, or the client cannot be built.
     */
    fun getClient(): ClientSearch? {
        val integration = integration ?: return null
        val appId = integration.appId ?: return null
        val key = integration.key ?: return null
        // Rebuilt when the integration object changes (by identity, not equality). A failed build
        // is attempted again, and logged again, on every call.
        if (client == null || clientIntegration !== integration) {
            // When the system property is set, its value replaces the default host as given,
            // without the app id.
            val hosts = System.getProperty("belvirex.url.algolia")?.let { listOf(RetryableHost(it)) }
                ?: listOf(RetryableHost("$appId-dsn.algolia.net"))
            client = try {
                ClientSearch(ConfigurationSearch(ApplicationID(appId), APIKey(key), hosts = hosts))
            } catch (e: LinkageError) {
                // Algolia's client 2.x is built on Ktor 2; with the app's Ktor 3 it cannot be made
                Log.e("AlgoliaClientHelper", "Algolia's client cannot be made", e)
                null
            }
            clientIntegration = integration
        }
        return client
    }

    fun getIndex(indexName: String): Index? = getClient()?.initIndex(IndexName(indexName))

    override val newProductSearchIndex: Index?
        get() = integration?.productsIndex?.let(::getIndex)

    fun getNewPopularSearchIndex(): Index? = integration?.popularSearchesIndex?.let(::getIndex)

    fun getNewPopularCollectionsIndex(): Index? = integration?.popularCollectionsIndex?.let(::getIndex)

    /**
     * Sort options whose index cannot be opened are left out; the map is empty without an
     * integration.
     */
    override fun getSortIndexesMap(): Map<String, Index> =
        integration?.sortIndexes.orEmpty().mapNotNull { (name, index) -> getIndex(index)?.let { name to it } }.toMap()
}
