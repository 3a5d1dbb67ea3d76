package co.belvirex.app.search.utils.datasources.recommendedsearches

/** The base of the recommendation providers that are objects of their own. */
abstract class BaseSearchRecommendationsDataSource : SearchRecommendationsDataSourceInterface
