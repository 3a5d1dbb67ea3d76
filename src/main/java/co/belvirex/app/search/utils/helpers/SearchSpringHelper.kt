package co.belvirex.app.search.utils.helpers

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.search.searchspring.SearchSpringIntegration

/**
 * integration is looked up in the settings again on every access.
 */
object SearchSpringHelper {
    /** The store's SearchSpring integration, where enabled. */
    val integration: SearchSpringIntegration?
        get() = IntegrationHelper.integrationsFromSettings.firstOrNull { it is SearchSpringIntegration && it.enabled } as? SearchSpringIntegration

    /** SearchSpring's API: the setting `belvirex.url.searchspring` where set, else the site's own host. */
    val baseUrl: String
        get() = System.getProperty("belvirex.url.searchspring") ?: "https://${getSiteId()}.a.searchspring.io/"

    /**
     * Empty when no SearchSpring integration is enabled, and baseUrl is built from it.
     */
    fun getSiteId(): String = integration?.siteId.orEmpty()

    /** SearchSpring's filter parameters (`filter.{field}`) of [otherFilters]. */
    fun buildCustomFiltersMap(otherFilters: Map<String, String>?): Map<String, String> =
        otherFilters.orEmpty().mapKeys { (field, _) -> "filter.$field" }
}
