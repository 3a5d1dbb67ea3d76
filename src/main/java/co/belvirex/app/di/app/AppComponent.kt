/*
 * Builds the app-wide Dagger graph from its own modules plus the bindings exposed by
 * RepositoryComponent and IntegrationComponent. Those two components must be built first and
 * passed in through the Builder. The properties and functions are the entry points that code
 * outside the graph calls. Through them it gets the use cases, the feature flag client, the
 * products data source, the IO dispatcher and the set of data stores cleared on logout.
 */
package co.belvirex.app.di.app

import android.app.Application

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import co.belvirex.app.utils.dataSources.shopify.products.ProductsDataSourceInterface
import co.belvirex.app.utils.usecases.FirstLaunchUseCase
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.commondomain.featureflags.LaunchDarklyFeatureFlagInterface
import co.belvirex.commondomain.interfaces.AddToCartFromCustomBlockUseCaseInterface
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.interfaces.RemoveCustomBlockCartItemsUseCaseInterface

import dagger.BindsInstance
import dagger.Component

import javax.inject.Named

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Only the accessors declared on the two dependency components are visible here; the bindings
 * inside their own modules are not.
 */
@AppScope
@Component(
    dependencies = [
        IntegrationComponent::class,
        RepositoryComponent::class,
    ],
    modules = [
        AnalyticsModule::class,
        ApplicationContextModule::class,
        CoroutineModule::class,
        CustomBlockModule::class,
        DataStoreModule::class,
        FeatureFlagModule::class,
        LoggingModule::class,
        NavigationModule::class,
        NetworkModule::class,
        PagesApiModule::class,
        PersistenceModule::class,
        PushModule::class,
        ShopifyModule::class,
        BelvirexBaseApplicationModule::class,
        BelvirexModule::class,
        UserModule::class,
        ViewModule::class,
    ],
)
interface AppComponent {

    val firstLaunchUseCase: FirstLaunchUseCase

    val launchDarkly: LaunchDarklyFeatureFlagInterface

    val customBlockActionListener: CustomBlockActionListener

    val addToCartFromCustomBlockUseCase: AddToCartFromCustomBlockUseCaseInterface

    val removeCustomBlockCartItemsUseCase: RemoveCustomBlockCartItemsUseCaseInterface

    val addItemsToCartUseCase: AddItemsToCartUseCase

    val productsDataSource: ProductsDataSourceInterface

    /**
     * The qualifier must match the one on the providing binding, or Dagger reports a missing
     * CoroutineDispatcher at compile time.
     */
    @Named("IO")
    fun ioDispatcher(): CoroutineDispatcher

    @ClearOnLogout
    fun dataStores(): Set<@JvmSuppressWildcards DataStore<Preferences>>

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        // Dagger's generated builder throws at build() if the application or either dependency
        // component was not supplied.
        fun repositoryComponent(repositoryComponent: RepositoryComponent): Builder
        fun integrationComponent(integrationComponent: IntegrationComponent): Builder
        fun build(): AppComponent
    }
}
