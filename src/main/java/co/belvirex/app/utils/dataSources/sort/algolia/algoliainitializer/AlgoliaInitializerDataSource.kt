package co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer

/**
 * Whether the store searches and sorts with Algolia: the Java system property `belvirex.algolia` (off by default;
 * the Algolia client is not part of this build).
 */
object AlgoliaInitializerDataSource {
    fun isAlgoliaEnabled(): Boolean = System.getProperty("belvirex.algolia")?.toBoolean() ?: false
}
