package co.belvirex.app.loyalty.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import co.belvirex.app.di.app.CoroutineModule
import co.belvirex.app.di.app.IntegrationModule
import co.belvirex.app.di.app.LoggingModule
import co.belvirex.app.di.app.NetworkModule
import co.belvirex.app.di.app.PersistenceModule
import co.belvirex.app.di.app.ResourcesModule
import co.belvirex.app.di.app.UserModule
import co.belvirex.app.di.app.ViewModelKey
import co.belvirex.app.di.app.ViewModule
import co.belvirex.app.loyalty.modules.myrewards.MyRewardsViewModel
import co.belvirex.app.loyalty.modules.myrewardsdialog.MyRewardsDialogViewModel
import co.belvirex.app.loyalty.utils.datasources.LoyaltyDataSourceInterface
import co.belvirex.app.loyalty.utils.datasources.LoyaltyLionDataSource
import co.belvirex.app.loyalty.utils.datasources.LoyaltySmileDataSource
import co.belvirex.app.loyalty.utils.datasources.LoyaltySwellDataSource
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.loyalty.LoyaltyRepositoryInterface
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepositoryInterface
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.sealeds.UserLoadingState
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * Included modules supply the dependencies the bindings and providers below need.
 */
@Module(
    includes = [
        CoroutineModule::class,
        IntegrationModule::class,
        LoggingModule::class,
        NetworkModule::class,
        PersistenceModule::class,
        ResourcesModule::class,
        UserModule::class,
        ViewModule::class,
    ]
)
interface InternalLoyaltyFeature {

    @Binds
    fun providesLoyaltyRepository(loyaltyRepository: LoyaltyRepository): LoyaltyRepositoryInterface

    /**
     * Adds MyRewardsViewModel to the ViewModel map under its own class key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MyRewardsViewModel::class)
    fun myRewardsViewModel(viewModel: MyRewardsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MyRewardsDialogViewModel::class)
    fun myRewardsDialogViewModel(viewModel: MyRewardsDialogViewModel): ViewModel

    @Module
    companion object {

        /**
         * Provides flow for listening to the account created event.
         *
         * @param userRepositoryInterface The user repository interface.
         * @param loyaltyCoroutineScope [LoyaltyCoroutineScope].
         * @return A shared flow that is triggered when an account is created.
         */
        @Provides
        @Named("accountCreatedEvent")
        fun provideAccountCreatedEvent(
            userRepositoryInterface: UserRepositoryInterface,
            loyaltyCoroutineScope: LoyaltyCoroutineScope
        ): Flow<Unit> {
            // replay = 0 means a subscriber that joins after an account is created never sees that
            // event. WhileSubscribed stops observing the LiveData once the last subscriber leaves.
            return userRepositoryInterface.accountCreatedLiveEvent.asFlow()
                .shareIn(loyaltyCoroutineScope, SharingStarted.WhileSubscribed(), replay = 0)
        }

        /**
         * Provides flow for listening to the logged out event.
         *
         * @param userRepositoryInterface The user repository interface.
         * @param loyaltyCoroutineScope [LoyaltyCoroutineScope].
         * @return A shared flow that is triggered when a user logs out.
         */
        @Provides
        @Named("loggedOutEvent")
        fun provideLoggedOutEvent(
            userRepositoryInterface: UserRepositoryInterface,
            loyaltyCoroutineScope: LoyaltyCoroutineScope
        ): Flow<Unit> {
            // Any NotLoaded value counts as a logout, including the one LiveData delivers as its
            // current value when collection starts. The empty map drops the state so subscribers
            // receive only Unit.
            return userRepositoryInterface.userLoadingStateLiveData.asFlow()
                .filter { it == UserLoadingState.NotLoaded }
                .map { }
                .shareIn(loyaltyCoroutineScope, SharingStarted.WhileSubscribed(), replay = 0)
        }

        /**
         * Provides flow for checking if the user is identified.
         *
         * @param belvirexUserRepository The BelvirexUser repository interface.
         * @param loyaltyCoroutineScope [LoyaltyCoroutineScope].
         * @return A shared flow that indicates whether the user is identified.
         */
        @Provides
        @Named("isUserIdentified")
        fun provideIsUserIdentified(
            belvirexUserRepository: BelvirexUserRepositoryInterface,
            loyaltyCoroutineScope: LoyaltyCoroutineScope
        ): Flow<Boolean> {
            // replay = 1 gives each new collector the latest identified state at once, without
            // waiting for a change.
            return belvirexUserRepository.isUserIdentifiedLiveData().asFlow()
                .shareIn(loyaltyCoroutineScope, SharingStarted.WhileSubscribed(), replay = 1)
        }

        /**
         * Provides flow for products in the cart.
         *
         * @param cartRepository The cart repository interface.
         * @param loyaltyCoroutineScope [LoyaltyCoroutineScope].
         * @return A shared flow that emits the list of cart items.
         */
        @Provides
        fun providesProductsFLow(
            cartRepository: CartRepositoryInterface,
            loyaltyCoroutineScope: LoyaltyCoroutineScope
        ): Flow<List<CartItem>> {
            // replay = 1 gives a late collector the current cart list straight away.
            return cartRepository.productsLiveData.asFlow()
                .shareIn(loyaltyCoroutineScope, SharingStarted.WhileSubscribed(), replay = 1)
        }

        /**
         * Provides flow for checkout completed events.
         *
         * @param checkoutRepositoryInterface The checkout repository interface.
         * @return A flow that listens for checkout completion events.
         */
        @Provides
        fun providesCheckoutCompletedEvent(
            checkoutRepositoryInterface: CheckoutRepositoryInterface,
        ): Flow<Checkout> {
            // This flow is not shared, so each collector observes the LiveData on its own.
            return checkoutRepositoryInterface.checkoutCompletedLiveEvent.asFlow()
        }

        /**
         * Provides flow for checkout loading state.
         *
         * @param checkoutRepositoryInterface The checkout repository interface.
         * @return A flow that listens for changes in the checkout loading state.
         */
        @Provides
        fun providesCheckoutStateFlow(
            checkoutRepositoryInterface: CheckoutRepositoryInterface,
        ): Flow<CheckoutLoadingState> {
            // This flow is not shared, so each collector observes the LiveData on its own.
            return checkoutRepositoryInterface.checkoutLoadingLiveData.asFlow()
        }

        /**
         * Provides the appropriate loyalty integration from various possible integrations.
         *
         * @param integrationHelper The IntegrationHelper to find active integrations.
         * @return The first active loyalty integration or null if none are enabled.
         */
        @Provides
        fun providesLoyaltyIntegration(integrationHelper: IntegrationHelper): BaseLoyaltyIntegration? {
            // List order sets priority: Smile Enterprise, then Swell, then Lion. When several are
            // enabled, the first one wins. Results that are not a BaseLoyaltyIntegration are
            // dropped by as?, and an empty list gives null.
            return listOfNotNull(
                integrationHelper.getIntegrationIfEnabled(IntegrationValues.LOYALTY_SMILE_ENTERPRISE) as? BaseLoyaltyIntegration,
                integrationHelper.getIntegrationIfEnabled(IntegrationValues.LOYALTY_SWELL) as? BaseLoyaltyIntegration,
                integrationHelper.getIntegrationIfEnabled(
                    IntegrationValues.LOYALTY_LION
                ) as? BaseLoyaltyIntegration
            ).firstOrNull()
        }

        /**
         * Provides the loyalty data source based on the enabled integration.
         *
         * @param loyaltyIntegration The active loyalty integration.
         * @return The LoyaltyDataSourceInterface associated with the integration.
         */
        @Provides
        fun providesLoyaltyDataSource(loyaltyIntegration: BaseLoyaltyIntegration?): LoyaltyDataSourceInterface? {
            // The integration name must equal the IntegrationValues value exactly. A null
            // integration or an unmatched name yields a null data source, so consumers must handle
            // having no loyalty provider.
            return when (loyaltyIntegration?.name) {
                IntegrationValues.LOYALTY_SMILE_ENTERPRISE.value -> LoyaltySmileDataSource
                IntegrationValues.LOYALTY_SWELL.value -> LoyaltySwellDataSource
                IntegrationValues.LOYALTY_LION.value -> LoyaltyLionDataSource
                else -> null
            }
        }
    }
}
