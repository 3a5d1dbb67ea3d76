/*
 * Asks SearchSpring for a one-result search of the term and returns its corrected query, if any;
 * any failure of the request gives null, as no correction does. isEnabled depends on an enabled
 * SearchSpring integration in the settings.
 */
package co.belvirex.app.search.utils.datasources.spellingcorrection

import co.belvirex.app.search.utils.apiservices.SearchSpringService
import co.belvirex.app.search.utils.helpers.SearchSpringHelper
import co.belvirex.app.utils.helpers.RetrofitHelper

/** The search term SearchSpring corrects a misspelt one to (its search's `query.corrected`). */
class SearchSpringSpellingCorrectionDataSource : SpellingCorrectionDataSourceInterface {

    override suspend fun getSearchTerm(searchTerm: String): String? =
        runCatching {
            RetrofitHelper.createClient(SearchSpringHelper.baseUrl).create(SearchSpringService::class.java)
                .searchProducts(searchTerm = searchTerm, limit = 1).query?.corrected
        }.getOrNull()

    companion object {
        fun isEnabled(): Boolean = SearchSpringHelper.integration != null
    }
}
