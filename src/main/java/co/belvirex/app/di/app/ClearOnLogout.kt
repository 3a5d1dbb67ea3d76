package co.belvirex.app.di.app

import javax.inject.Qualifier

/**
 * Qualifies the set of DataStores that must be cleared when the user logs out.
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ClearOnLogout
