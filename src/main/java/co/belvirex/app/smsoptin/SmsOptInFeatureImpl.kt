/*
 * Exposes the SMS opt-in repository and navigator through the feature interface, so callers reach
 * them only by their interfaces. Injection yields one shared instance, while Provider builds its
 * own.
 */
package co.belvirex.app.smsoptin

import co.belvirex.app.di.dynamicfeatures.interfaces.SmsOptInFeatureInterface
import co.belvirex.app.smsoptin.data.SmsOptInRepository
import co.belvirex.app.utils.navigation.SmsOptInNavigatorInterface
import co.belvirex.app.utils.repositories.smsoptin.SmsOptInRepositoryInterface
import co.belvirex.utilities.annotations.DoNotRename
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@DoNotRename
class SmsOptInFeatureImpl @Inject constructor() : SmsOptInFeatureInterface {

    companion object Provider : SmsOptInFeatureInterface.Provider {
        /**
         * The dependencies argument is unused, and each call returns a new instance.
         */
        override fun get(dependencies: SmsOptInFeatureInterface.Dependencies): SmsOptInFeatureInterface {
            return SmsOptInFeatureImpl()
        }
    }

    /**
     * Both getters hand back the same objects on every call, so every instance of this class
     * shares them.
     */
    override val smsOptInRepository: SmsOptInRepositoryInterface
        get() = SmsOptInRepository

    override val smsOptInNavigator: SmsOptInNavigatorInterface
        get() = SmsOptInNavigator

}
