/*
 * Root Dagger graph for the hybrid pages feature. It is built with the Application instance,
 * exposes the singleton feature, and acts as the feature's own Dependencies.
 */
package co.belvirex.hybridpages.di

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [HybridPagesFeatureModule::class])
interface HybridPagesFeatureComponent: HybridPagesFeatureInterface.Dependencies {

    fun hybridPagesFeature(): HybridPagesFeatureInterface


    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): HybridPagesFeatureComponent
    }
}
