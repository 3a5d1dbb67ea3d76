package co.belvirex.app.search.modules.search

import javax.inject.Scope

/**
 * Scope class to be used to annotate the classes we need to add to the dagger graph.
 */
@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class SearchFeatureScope
