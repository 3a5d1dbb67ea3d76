package co.belvirex.app.search.utils.datasources.spellingcorrection

/** A provider that corrects the spelling of search terms. */
interface SpellingCorrectionDataSourceInterface {
    /** The corrected [searchTerm], or null when it needs none. */
    suspend fun getSearchTerm(searchTerm: String): String?
}
