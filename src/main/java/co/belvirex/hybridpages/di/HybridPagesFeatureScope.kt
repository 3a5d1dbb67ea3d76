/*
 * Dagger scope annotation that is kept only in source.
 */
package co.belvirex.hybridpages.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class HybridPagesFeatureScope
