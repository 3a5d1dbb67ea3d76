package co.belvirex.app.search.modules.productsList

import co.belvirex.app.search.utils.repositories.spellingcorrection.SpellingCorrectionRepository

/** The search query as the store's spelling-correction provider (SearchSpring) corrects it; unchanged without one. */
class GetSpellCorrectedSearchQueryUseCase(
    private val spellingCorrectionRepository: SpellingCorrectionRepository = SpellingCorrectionRepository(),
) {
    /**
     * Suspends while the repository works, so it must be called from a coroutine.
     */
    suspend operator fun invoke(searchQuery: String): String =
        spellingCorrectionRepository.getSpellCorrectedSearchQuery(searchQuery)
}
