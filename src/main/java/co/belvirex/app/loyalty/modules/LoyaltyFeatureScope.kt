package co.belvirex.app.loyalty.modules

import javax.inject.Scope

/**
 * Annotation for marking classes as being in the scope of the Loyalty feature.
 */
@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class LoyaltyFeatureScope
