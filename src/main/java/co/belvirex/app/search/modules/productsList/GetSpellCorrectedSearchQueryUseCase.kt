package co.belvirex.app.search.modules.productsList

import co.belvirex.app.search.utils.datasources.spellingcorrection.SpellingCorrectionDataSourceInterface

/**
 * The search query as the store's spelling-correction provider corrects it; unchanged without one (SearchSpring, the
 * one provider, is not in the build: see the README).
 */
class GetSpellCorrectedSearchQueryUseCase(
    private val spellingCorrectionDataSource: SpellingCorrectionDataSourceInterface? = null,
) {
    suspend operator fun invoke(searchQuery: String): String =
        spellingCorrectionDataSource?.getSearchTerm(searchQuery) ?: searchQuery
}
