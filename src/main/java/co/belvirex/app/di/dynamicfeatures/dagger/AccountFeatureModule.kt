package co.belvirex.app.di.dynamicfeatures.dagger

import co.belvirex.app.di.dynamicfeatures.interfaces.AccountFeatureInterface
import co.belvirex.commondomain.enums.dagger.AddressableFeatures

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
internal object AccountFeatureModule {

    /**
     * Loads the account feature by reflection (`AccountFeatureImpl.Provider`, the companion object named by
     * [AddressableFeatures.ACCOUNT_FEATURE]) and builds it from [featureComponent], which is its Dependencies.
     */
    @Provides
    @Singleton
    fun accountFeatureProvider(
        featureComponent: AccountFeatureComponent,
    ): AccountFeatureInterface {
        // Class.forName throws if the feature class is absent; objectInstance is null for a class
        // that is not a Kotlin object, and the cast then throws.
        return Class.forName(AddressableFeatures.ACCOUNT_FEATURE.getDynamicFeaturePath()).kotlin.objectInstance
            .let { it as AccountFeatureInterface.Provider }
            .get(featureComponent)
    }
}
