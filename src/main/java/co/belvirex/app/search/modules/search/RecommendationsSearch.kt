/*
 * Runs one recommendations request on a coroutine and pushes its results into the search view
 * model. Non-empty query text fetches popular recommendations and empty text fetches trending
 * ones. Both requests use the current multi-page tab when an index is set. The matching heading
 * string is posted before the request starts.
 */
package co.belvirex.app.search.modules.search

import co.belvirex.app.search.R
import co.belvirex.commondomain.utils.LogHelper

import kotlinx.coroutines.CoroutineScope

/**
 * Performs the needed request to drive the recommendations UI.
 * It fetches a popular recommendation search call or in case there is no text trending.
 */
internal class RecommendationsSearch(
    private val searchQuery: String,
    private val viewModel: SearchViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val result = if (searchQuery.isNotEmpty()) {
                viewModel.searchRecommendationsTypeLiveData.postValue(R.string.search_popular_searches)
                viewModel.searchRecommendationsRepository.fetchPopularRecommendations(
                    searchQuery = searchQuery,
                    tab = viewModel.multiPageSearchIndex?.toMultipageSearchTab(),
                )
            } else {
                viewModel.searchRecommendationsTypeLiveData.postValue(R.string.search_trending_searches)
                viewModel.searchRecommendationsRepository.fetchTrendingRecommendations(
                    tab = viewModel.multiPageSearchIndex?.toMultipageSearchTab(),
                )
            }
            // An empty searches list keeps the earlier recommendations. Collections and products
            // are replaced even when they are empty.
            if (result.searches.isNotEmpty()) {
                viewModel.updateSearchRecommendations(result.searches)
            }
            viewModel.updateCollectionsRecommendations(result.collections)
            viewModel.updateProductsPreview(result.products)
        } catch (exception: Exception) {
            viewModel.logger.logError(LogHelper.getTAG(viewModel), exception.message, exception)
        } finally {
            // Runs after success and after a logged failure, so the loading flag is cleared either
            // way.
            viewModel.isLoadingNextPage = false
        }
    }
}
