package co.belvirex.app.utils.repositories.appstartup

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.appconfig.AppSettingsDataSource
import co.belvirex.app.utils.dataSources.shop.BelvirexShopDataSource
import co.belvirex.app.utils.dataSources.shop.ShopQueries
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.toBelvirexShop
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.productbadges.ProductBadgesRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commondomain.commerce.BelvirexShop
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.commondomain.settings.App
import co.belvirex.app.utils.repositories.themes.ThemesRepositoryInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

interface AppStartUpRepositoryInterface {
    /**
     * Loads what the app needs before its first screen: the platform configuration, the app config and themes,
     * the shop and the saved cart. [notificationId] is the push notification the app was opened from, if any.
     * Throws when the app config or the shop can't be loaded.
     */
    suspend fun initialize(scope: CoroutineScope, notificationId: String?)

    /** Whether [initialize] has completed. */
    fun isInitialized(): Boolean
}

/**
 * The app's start: the platform's app config (navigation, title bar) and themes for the build's app id
 * ([BuildConfigUtil.appId]), the product badges, the Shopify shop (name, countries, currencies), then the saved
 * cart and its checkout.
 */
class AppStartUpRepository(
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val appConfigRepository: AppConfigRepositoryInterface = AppConfigRepository,
    private val themesRepository: ThemesRepositoryInterface = ThemesRepository,
) : AppStartUpRepositoryInterface {

    // One start per process, whichever instance ran it
    override fun isInitialized(): Boolean = initialized

    override suspend fun initialize(scope: CoroutineScope, notificationId: String?) {
        val appId = buildConfigUtil.appId
        // A provisional app with the store domain keeps the config non-null while the loads run;
        // it is replaced below.
        if (BelvirexConfiguration.app == null) {
            BelvirexConfiguration.app = App(shopifyStore = ShopifyStoreRepository.shopDomain)
        }
        // Only whether a notification id was given is kept.
        PreferencesHelper.getInstance().isLaunchedFromPushNotification = notificationId != null

        // Badges are optional (the data source answers null when they can't be loaded): they load beside the start
        scope.launch { ProductBadgesRepository.fetchBadges() }

        // The first failure cancels the other loads and is thrown to the caller
        coroutineScope {
            // All four run at once; initialize continues only after every one has finished.
            listOf(
                async { appConfigRepository.initializeApp(appId) },
                async {
                    val app = AppSettingsDataSource.fetchApp(appId)
                    // The app config's own store wins; the build's domain only fills a missing
                    // one.
                    BelvirexConfiguration.app = app.copy(shopifyStore = app.shopifyStore ?: ShopifyStoreRepository.shopDomain)
                },
                async { themesRepository.fetchThemes(appId) },
                async { ShopifyStoreRepository.setShop(fetchShop()) },
            ).awaitAll()
        }

        // This runs after the loads, so shop and app are both set. The shop name becomes the title
        // only when the app has none and the name isn't blank.
        ShopifyStoreRepository.shop?.name?.takeIf { it.isNotBlank() }?.let { shopName ->
            BelvirexConfiguration.app = BelvirexConfiguration.app?.let { app -> app.copy(title = app.title ?: shopName) }
        }

        // Runs only after every load succeeded.
        CartRepository.initCart()
        CheckoutRepository.initCheckout()

        // Marketing integrations the store's settings enable (Klaviyo: profile and push token; Ometria: tapped pushes)
        with(BelvirexBaseApplication.instance.integrationComponent) {
            klaviyoIntegrationHelper.persistIntegrationEnabled()
            klaviyoIntegrationHelper.init()
            ometriaIntegrationHelper.persistIntegrationEnabled()
            ometriaIntegrationHelper.init()
        }
        // Set last: a failure anywhere above leaves it false until a full start completes.
        initialized = true
    }

    private companion object {
        /**
         * Kept in the companion, so all instances share one flag.
         */
        @Volatile
        var initialized = false
    }

    /** The shop and its countries: through the Belvirex CDN when one is set, else through the Buy SDK client. */
    private suspend fun fetchShop(): BelvirexShop =
        if (BelvirexCDNRepository().getShopifyCDNUrl() != null) {
            // A new CDN repository is asked for the CDN url on each call.
            BelvirexShopDataSource().fetchShop(ShopifyStoreRepository.shopDomain, ShopifyStoreRepository.storefrontAccessToken)
        } else {
            ShopifyHelper.performQuery(ShopQueries.fetchShopQuery()).toBelvirexShop()
        }
}
