/*
 * Module for the internal graph. It includes the app-wide modules, provides the page cache and the
 * discount use cases, and registers HybridPageViewModel in the ViewModel map.
 */
package co.belvirex.hybridpages.di

import androidx.lifecycle.ViewModel
import co.belvirex.app.di.app.AnalyticsModule
import co.belvirex.app.di.app.CustomBlockModule
import co.belvirex.app.di.app.LoggingModule
import co.belvirex.app.di.app.NetworkModule
import co.belvirex.app.di.app.ResourcesModule
import co.belvirex.app.di.app.ShopifyModule
import co.belvirex.app.di.app.BelvirexModule
import co.belvirex.app.di.app.UserModule
import co.belvirex.app.di.app.ViewModelKey
import co.belvirex.app.di.app.ViewModule
import co.belvirex.app.utils.usecases.cart.ApplyDiscountUseCase
import co.belvirex.app.utils.usecases.cart.RemoveDiscountsUseCase
import co.belvirex.hybridpages.cache.HybridPageCache
import co.belvirex.hybridpages.ui.HybridPageViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

@Module(
    includes = [
        AnalyticsModule::class,
        CustomBlockModule::class,
        LoggingModule::class,
        NetworkModule::class,
        ResourcesModule::class,
        ShopifyModule::class,
        BelvirexModule::class,
        UserModule::class,
        ViewModule::class
    ])
interface InternalHybridPagesFeature {
    companion object {
        /**
         * This binding has no scope, and neither does the component, so each request for the cache
         * interface gets a new HybridPageCache.
         */
        @Provides
        fun providesHybridPageCache(): HybridPageCacheInterface {
            return HybridPageCache()
        }

        @Provides
        fun provideApplyDiscountUseCase(): ApplyDiscountUseCase {
            return ApplyDiscountUseCase()
        }

        @Provides
        fun provideRemoveDiscountsUseCase(): RemoveDiscountsUseCase {
            return RemoveDiscountsUseCase()
        }
    }

    /**
     * Adds HybridPageViewModel to the ViewModel multibinding map under its class through
     * ViewModelKey.
     */
    @Binds
    @IntoMap
    @ViewModelKey(HybridPageViewModel::class)
    fun bindsHybridPageViewModel(viewModel: HybridPageViewModel): ViewModel
}
