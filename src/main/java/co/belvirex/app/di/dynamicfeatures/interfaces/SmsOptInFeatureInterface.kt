/*
 * A provider builds the SMS opt-in feature from dependencies that declare no members, and the
 * result exposes the opt-in repository and navigator.
 */
package co.belvirex.app.di.dynamicfeatures.interfaces

import co.belvirex.app.utils.navigation.SmsOptInNavigatorInterface
import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface

/**
 * The SMS opt-in feature (app/smsoptin), loaded by `SmsOptInFeatureImpl.Provider`.
 */
interface SmsOptInFeatureInterface {
    val smsOptInRepository: SmsOptInRepositoryInterface

    val smsOptInNavigator: SmsOptInNavigatorInterface

    interface Dependencies

    interface Provider {
        fun get(dependencies: Dependencies): SmsOptInFeatureInterface
    }
}
