/*
 * Returns a spelling-corrected search query when a correction source is enabled, and otherwise the
 * query unchanged. The source is chosen once, lazily on first use, so a later change to the
 * enabled check does not affect an existing repository.
 */
package co.belvirex.app.search.utils.repositories.spellingcorrection

import co.belvirex.app.search.utils.datasources.spellingcorrection.SearchSpringSpellingCorrectionDataSource
import co.belvirex.app.search.utils.datasources.spellingcorrection.SpellingCorrectionDataSourceInterface

class SpellingCorrectionRepository {
    private val dataSource: SpellingCorrectionDataSourceInterface? by lazy {
        selectedDataSource()
    }

    suspend fun getSpellCorrectedSearchQuery(searchQuery: String): String {
        // A missing source or a null result from the source both fall back to the original query.
        return dataSource?.getSearchTerm(searchQuery) ?: searchQuery
    }

    private fun selectedDataSource(): SpellingCorrectionDataSourceInterface? {
        return when {
            SearchSpringSpellingCorrectionDataSource.isEnabled() -> {
                SearchSpringSpellingCorrectionDataSource()
            }
            else -> {
                null
            }
        }
    }
}
