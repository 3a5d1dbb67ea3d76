/*
 * Dagger module for the account feature. The abstract @Binds methods map implementations to
 * interfaces and add the account, sign-up, login and data opt-out view models to a map keyed by
 * class for the shared ViewModelFactory. The companion's @Provides methods build the rest. One of
 * them is a multipass Retrofit service whose OkHttp client uses an SSLContext from
 * providesMtlsConfig, which in turn uses the key store from provideTLSKeyStore, so each service
 * request builds that chain anew. Sign-in work runs on its own supervisor scope derived from the
 * application scope.
 */
package co.belvirex.app.account.modules

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.modules.userauthentication.login.LoginViewModel
import co.belvirex.app.account.modules.userauthentication.signup.SignUpViewModel
import co.belvirex.app.account.modules.usersettings.DataOptOutViewModel
import co.belvirex.app.account.utils.datasources.UserParseDataSource
import co.belvirex.app.account.utils.datasources.UserParseDataSourceInterface
import co.belvirex.app.account.utils.helpers.ValidationHelper
import co.belvirex.app.account.utils.helpers.ValidationHelperInterface
import co.belvirex.app.account.utils.multipass.network.MultiPassResponseTypeAdapter
import co.belvirex.app.account.utils.multipass.network.MultipassResponse
import co.belvirex.app.account.utils.multipass.network.MultipassService
import co.belvirex.app.account.utils.repositories.UserParseRepository
import co.belvirex.app.account.utils.repositories.UserParseRepositoryInterface
import co.belvirex.app.di.app.ViewModelFactory
import co.belvirex.app.di.app.ViewModelKey
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.multipass.MultipassIntegration
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.branch.BranchIntegrationHelperInterface
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.usecases.user.ToggleUserTrackingUseCase
import co.belvirex.app.utils.usecases.user.ToggleUserTrackingUseCaseInterface
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.utilities.LogHelperInterface
import com.google.gson.GsonBuilder
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import java.security.KeyStore
import javax.inject.Named
import javax.inject.Provider
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
abstract class InternalAccountFeature {

    /**
     * Requests for UserParseRepositoryInterface get the injected UserParseRepository.
     */
    @Binds
    abstract fun bindsUserParseRepository(userParseRepository: UserParseRepository): UserParseRepositoryInterface

    /**
     * Makes the feature's ViewModelFactory the ViewModelProvider.Factory used when
     * AccountFeatureImpl_Factory builds the feature.
     */
    @Binds
    abstract fun bindsViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Adds an entry to the view-model map keyed by AccountViewModel's class; the three bindings
     * below add their own view models the same way.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AccountViewModel::class)
    abstract fun bindsAccountViewModel(viewModel: AccountViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SignUpViewModel::class)
    abstract fun bindsSignUpViewModel(viewModel: SignUpViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindsLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DataOptOutViewModel::class)
    abstract fun bindsDataOptOutViewModel(viewModel: DataOptOutViewModel): ViewModel

    companion object {

        /** The store's merchant IDP (multipass) integration, when its settings name one. */
        @Provides
        fun providesMultipassIntegration(): MultipassIntegration? =
            IntegrationHelper.getIntegration(IntegrationValues.MULTIPASS) as? MultipassIntegration

        /**
         * Same lookup as the unqualified binding above, but yields null when the integration is
         * missing or its enabled flag is false. The service and TLS providers below take this
         * version.
         */
        @Provides
        @Named("IDP")
        fun providesMultipassIDPIntegration(): MultipassIntegration? =
            (IntegrationHelper.getIntegration(IntegrationValues.MULTIPASS) as? MultipassIntegration)?.takeIf { it.enabled }

        /**
         * The SSL pair is injected as a Provider and fetched once here, so the key store and
         * SSLContext are built again for each service that is created.
         */
        @Provides
        fun providesMultipassService(
            @Named("IDP") multipassIntegration: MultipassIntegration?,
            retrofitHelper: RetrofitHelper,
            logger: LogHelperInterface,
            multiPassResponseTypeAdapter: MultiPassResponseTypeAdapter,
            sslContext: Provider<Pair<SSLContext, TrustManager>>,
        ): MultipassService {
            val (context, trustManager) = sslContext.get()
            // The trust manager from providesMtlsConfig is cast to X509TrustManager, as OkHttp's
            // sslSocketFactory requires.
            val client = OkHttpClient.Builder()
                .sslSocketFactory(context.socketFactory, trustManager as X509TrustManager)
                .build()
            // Uses the injected adapter to parse MultipassResponse bodies; other types use Gson's
            // default handling.
            val gson = GsonBuilder().registerTypeAdapter(MultipassResponse::class.java, multiPassResponseTypeAdapter).create()
            // Retrofit requires a base URL that ends in a slash, so one is added when missing; for
            // example, a URL ending in /auth becomes one ending in /auth/. The property is checked
            // before the integration URL, and the localhost fallback applies only when neither is
            // set.
            return Retrofit.Builder()
                // The Java system property belvirex.idpUrl points the IDP at another server (the platform stand-in)
                .baseUrl((System.getProperty("belvirex.idpUrl") ?: multipassIntegration?.url)?.let { if (it.endsWith("/")) it else "$it/" } ?: "http://localhost/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(MultipassService::class.java)
        }

        @Provides
        fun providesToggleUserTrackingUseCase(
            analyticsHelper: AnalyticsInterface,
            preferencesHelper: PreferencesHelperInterface,
            branchIntegrationHelper: BranchIntegrationHelperInterface,
        ): ToggleUserTrackingUseCaseInterface =
            ToggleUserTrackingUseCase(analyticsHelper, preferencesHelper, branchIntegrationHelper)

        @Provides
        fun providesUserParseDataSource(): UserParseDataSourceInterface = UserParseDataSource()

        /**
         * Returns the ValidationHelper object itself, so every injection gets the same instance.
         */
        @Provides
        fun providesValidationHelper(): ValidationHelperInterface = ValidationHelper

        /** Sign-in and sign-up work runs here, so that it is not cancelled when the screen goes away. */
        @Provides
        @Named("Authentication")
        fun providesAuthScope(@Named("Application") appScope: CoroutineScope): CoroutineScope =
            CoroutineScope(appScope.coroutineContext + SupervisorJob())

        /** The client key store for the IDP's mutual TLS: the platform's default key store. */
        @Provides
        fun provideTLSKeyStore(
            @Named("IDP") multipassIntegration: MultipassIntegration?,
            context: Context,
            logger: LogHelperInterface,
        ): KeyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }

        /**
         * Builds an SSLContext that trusts the platform's default certificate authorities and
         * presents client keys from the injected key store, and returns it together with the trust
         * manager it uses.
         */
        @Provides
        fun providesMtlsConfig(
            @Named("IDP") multipassIntegration: MultipassIntegration?,
            logger: LogHelperInterface,
            keyStore: KeyStore,
        ): Pair<SSLContext, TrustManager> {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Passing a null KeyStore makes the factory use the platform's default trust store.
            trustManagerFactory.init(null as KeyStore?)
            // Only the first trust manager is used; the cast in providesMultipassService expects
            // it to be an X509TrustManager.
            val trustManager = trustManagerFactory.trustManagers.first()
            val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            // The null password is used to read keys from the store, so it only works with entries
            // that need no password.
            keyManagerFactory.init(keyStore, null)
            // The null SecureRandom argument lets the SSLContext use its default source of
            // randomness.
            val context = SSLContext.getInstance("TLS").apply { init(keyManagerFactory.keyManagers, arrayOf(trustManager), null) }
            return context to trustManager
        }
    }
}
