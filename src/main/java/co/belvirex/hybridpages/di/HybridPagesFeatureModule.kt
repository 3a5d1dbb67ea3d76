/*
 * Adds the feature to the root graph through reflection and supplies the Application as the
 * Context.
 */
package co.belvirex.hybridpages.di

import android.app.Application
import android.content.Context
import co.belvirex.commondomain.enums.dagger.AddressableFeatures
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal object HybridPagesFeatureModule {

    @Provides
    @Singleton
    fun featureProvider(
        featureComponent: HybridPagesFeatureComponent,
    ): HybridPagesFeatureInterface {
        // Loads the class named by the dynamic feature path and casts its Kotlin object instance
        // to Provider. A missing class or a non-object class fails here at runtime.
        return Class.forName(AddressableFeatures.HYBRID_PAGES_FEATURE.getDynamicFeaturePath()).kotlin.objectInstance
            .let { it as HybridPagesFeatureInterface.Provider }
            .get(featureComponent)
    }

    @Provides
    @JvmStatic
    fun appContextProvider(application: Application): Context {
        return application
    }
}
