package co.belvirex.core.di.scope

import javax.inject.Scope

/**
 * Used for Activity and its related resources.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
