/*
 * Declares a Dagger scope annotation for the blocks page feature, kept only in source.
 */
package co.belvirex.app.blockspage.di

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class BlocksPageFeatureScope
