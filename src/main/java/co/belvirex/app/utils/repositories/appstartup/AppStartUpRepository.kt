package co.belvirex.app.utils.repositories.appstartup

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shop.ShopQueries
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.shopify.toBelvirexShop
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.themes.ThemesRepository
import co.belvirex.commondomain.interfaces.AppConfigRepositoryInterface
import co.belvirex.commondomain.settings.App
import co.belvirex.app.utils.repositories.themes.ThemesRepositoryInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

interface AppStartUpRepositoryInterface {
    /**
     * Loads what the app needs before its first screen: the platform configuration, the app config and themes,
     * the shop and the saved cart. [notificationId] is the push notification the app was opened from, if any.
     * Throws when the app config or the shop can't be loaded.
     */
    suspend fun initialize(scope: CoroutineScope, notificationId: String?)
}

/**
 * The app's start: the platform's app config (navigation, title bar) and themes for the build's app id
 * ([BuildConfigUtil.appId]), the Shopify shop (name, countries, currencies), then the saved cart and its checkout.
 */
class AppStartUpRepository(
    private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val appConfigRepository: AppConfigRepositoryInterface = AppConfigRepository,
    private val themesRepository: ThemesRepositoryInterface = ThemesRepository,
) : AppStartUpRepositoryInterface {

    override suspend fun initialize(scope: CoroutineScope, notificationId: String?) {
        val appId = buildConfigUtil.appId
        if (BelvirexConfiguration.app == null) {
            BelvirexConfiguration.app = App(shopifyStore = ShopifyStoreRepository.shopDomain)
        }
        PreferencesHelper.getInstance().isLaunchedFromPushNotification = notificationId != null

        listOf(
            scope.async { appConfigRepository.initializeApp(appId) },
            scope.async { themesRepository.fetchThemes(appId) },
            scope.async { ShopifyStoreRepository.setShop(ShopifyHelper.performQuery(ShopQueries.fetchShopQuery()).toBelvirexShop()) },
        ).awaitAll()

        CartRepository.initCart()
        CheckoutRepository.initCheckout()
    }
}
