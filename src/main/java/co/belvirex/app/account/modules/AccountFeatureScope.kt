/*
 * Dagger scope annotation for account feature types such as AccountFeatureImpl.
 */
package co.belvirex.app.account.modules

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class AccountFeatureScope
