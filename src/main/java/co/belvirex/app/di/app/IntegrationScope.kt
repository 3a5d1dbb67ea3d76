/*
 * Scope annotation kept only in source; a binding marked with it is created once per component
 * carrying it.
 */
package co.belvirex.app.di.app

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class IntegrationScope
