package co.belvirex.app.utils.dataSources.search

/**
 * A product search backend.
 */
interface SearchDataSourceInterface {
    /** Whether the store has this search turned on. */
    fun isEnabled(): Boolean
}
