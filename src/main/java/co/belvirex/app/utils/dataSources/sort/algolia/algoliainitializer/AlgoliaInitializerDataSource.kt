package co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer

/** Whether the store searches and sorts with Algolia: its settings enable an `algolia` integration. */
object AlgoliaInitializerDataSource {
    /**
     * True only when getIntegrationIfEnabled finds the Algolia integration.
     */
    fun isAlgoliaEnabled(): Boolean =
        co.belvirex.app.models.settings.integrations.IntegrationHelper.getIntegrationIfEnabled(co.belvirex.commondomain.integrations.IntegrationValues.ALGOLIA) != null
}
