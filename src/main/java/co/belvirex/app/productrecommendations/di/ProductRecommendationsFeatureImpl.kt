/*
 * Exposes the Nosto-backed recommendations feature, either through Dagger's assisted injection or
 * by hand through the Provider companion. The class holds the repository and reports isEnabled
 * from the Nosto integration setting. Provider.get wires the same graph manually with Dagger's
 * generated factories. A lazily created Nosto service is shared by a session state machine and the
 * Nosto data source. The data source then feeds the repository together with the Shopify products
 * data source.
 */
package co.belvirex.app.productrecommendations.di

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.productrecommendations.nosto.apiservices.NostoProductRecommendationsService
import co.belvirex.app.productrecommendations.nosto.apiservices.newSession
import co.belvirex.app.productrecommendations.nosto.datasources.NostoDataSource_Factory
import co.belvirex.app.productrecommendations.nosto.utils.NostoUserSessionStateMachine
import co.belvirex.app.productrecommendations.repositories.ProductRecommendationsRepositoryInterface
import co.belvirex.app.productrecommendations.repositories.ProductRecommendationsRepository_Factory
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.utilities.annotations.DoNotRename
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Inject

@DoNotRename
class ProductRecommendationsFeatureImpl @AssistedInject constructor(
    @Assisted private val dependencies: ProductRecommendationsFeatureInterface.Dependencies,
    override val productRecommendationsRepository: ProductRecommendationsRepositoryInterface,
    private val integrationHelper: IntegrationHelper,
) : ProductRecommendationsFeatureInterface {

    /**
     * Read on every access, so a change to the integration applies without rebuilding the feature.
     * A missing Nosto integration counts as disabled.
     */
    override val isEnabled: Boolean
        get() = integrationHelper.getIntegration(IntegrationValues.NOSTO)?.enabled == true

    /**
     * Dagger implements this to build the class: the caller supplies the dependencies, and the
     * graph supplies the other constructor arguments.
     */
    @AssistedFactory
    fun interface ProductRecommendationsFeatureImplFactory {
        fun create(dependencies: ProductRecommendationsFeatureInterface.Dependencies): ProductRecommendationsFeatureImpl
    }

    /**
     * Dagger fills factory by member injection. This must happen before factory is read, or the
     * lateinit access throws.
     */
    class EntryPoint {
        @Inject
        lateinit var factory: ProductRecommendationsFeatureImplFactory
    }

    /** Builds the feature the way its Dagger factories do: Nosto for the ids, Shopify for the products. */
    companion object Provider : ProductRecommendationsFeatureInterface.Provider {
        override fun get(dependencies: ProductRecommendationsFeatureInterface.Dependencies): ProductRecommendationsFeatureInterface {
            // Lazy, so the Retrofit client and the Nosto key lookup happen at the first request
            // rather than when the feature is built.
            val service = lazy {
                NostoProductRecommendationsService.create(IntegrationHelper.getIntegration(IntegrationValues.NOSTO)?.key)
            }
            // The store domain with https and a trailing slash, used both as the session referer
            // and as the front page URL.
            val homePageUrl = "https://${BuildConfigUtil().storeDomain}/"
            // Its inputs are lambdas, so the app id, user id and stored strings are read only when
            // the machine needs them. Missing stored strings become empty.
            val sessionStateMachine = NostoUserSessionStateMachine(
                newSession = { service.value.newSession(homePageUrl) },
                logger = LogHelper,
                currentAppId = { BuildConfigUtil().appId },
                currentUserId = { UserRepository.getUser()?.id.orEmpty() },
                getPersistedString = { key -> PreferencesHelper.getInstance().getString(key).orEmpty() },
                storePersistedString = { key, value -> PreferencesHelper.getInstance().putString(key, value) },
            )
            // The generated factories take providers, and these lambdas return the service, state
            // machine and URL built above.
            val dataSource = NostoDataSource_Factory.create({ service.value }, { sessionStateMachine }, { homePageUrl })
            val repository = ProductRecommendationsRepository_Factory.create(
                { dataSource.get() },
                { InternalProductRecommendationsFeature_Companion_ProvidesProductsDataSourceFactory.providesProductsDataSource() },
                { LogHelper },
            )
            // Passes dependencies as the assisted argument. Each Provider.get call builds a fresh
            // graph, including a new session state machine.
            return ProductRecommendationsFeatureImpl_Factory.create({ repository.get() }, { IntegrationHelper }).get(dependencies)
        }
    }
}
