/*
 * Runs the splash screen's startup and picks the next screen. The launching Intent is turned into
 * a map of next-screen extras built from deep-link and notification data, and the launch source is
 * recorded. A coroutine then initializes the startup repository and any enabled search and
 * recharge repositories. It finishes by posting an onboarding or main event carrying that map, or
 * a no-internet event once retries run out. A currency-change reload skips the startup repository
 * and only re-initializes the cart before navigating.
 */
package co.belvirex.app.modules.splash

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.analytics.helpers.AppLauncherSourceHelper
import co.belvirex.app.analytics.helpers.AppLauncherSourceHelperInterface
import co.belvirex.app.models.ResolvedDeepLink
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSource
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.helpers.AppsFlyerDeepLinkHelper
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.DeepLinkHelper
import co.belvirex.app.utils.helpers.NotificationPayloadHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepositoryInterface
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import kotlinx.coroutines.launch

class SplashViewModel(
    private val appStartUpRepository: AppStartUpRepositoryInterface = BelvirexBaseApplication.getInstance().appStartUpRepository,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.getInstance(),
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val appLauncherSourceHelper: AppLauncherSourceHelperInterface = AppLauncherSourceHelper,
    buildConfigUtil: BuildConfigUtil = BuildConfigUtil(),
    private val deepLinkHelper: DeepLinkHelper = DeepLinkHelper(
        buildConfigUtil = buildConfigUtil
    ),
    private val appsFlyerDeepLinkHelper: AppsFlyerDeepLinkHelper = AppsFlyerDeepLinkHelper
) : ViewModel() {

    /**
     * Carries the last startup exception, posted only after every retry has failed.
     */
    val noInternetSingleEvent = SingleLiveEvent<Throwable>()
    /**
     * Payload is the next-screen map, either from the Intent or from a resolved AppsFlyer link.
     */
    val startMainSingleEvent = SingleLiveEvent<HashMap<String, String?>>()
    val startOnboardingSingleEvent = SingleLiveEvent<HashMap<String, String?>>()

    /**
     * Shared by every re-entrant init call and never reset, so there is one first attempt plus up
     * to three retries; the fourth failure posts to noInternetSingleEvent.
     */
    private var retries = 3

    fun init(intent: Intent) {
        // Runs before the currency check, so the launch source is recorded on both paths; each
        // retry repeats it.
        val nextScreenData = processIntent(intent)
        // A missing or non-Boolean extra gives null here and leads to normal startup.
        val isReloadingCurrency = intent.getSerializableExtra("isAppReloadingCurrencyChanged") as? Boolean
        if (isReloadingCurrency != null && isReloadingCurrency) {
            reloadApplicationOnCurrencyChange(nextScreenData)
            return
        }
        
        viewModelScope.launch {
            try {
                // The notification id is null when the extra is absent or is not a String.
                appStartUpRepository.initialize(this, intent.getSerializableExtra("notification_id") as? String)
            } catch (e: Exception) {
                handleErrors(e, intent)
                // Stops this coroutine without navigating; a retry, if any, launches its own
                // coroutine through init.
                return@launch
            }
            startApplication(nextScreenData)
        }
    }

    private fun reloadApplicationOnCurrencyChange(nextScreenData: HashMap<String, String?>) {
        viewModelScope.launch {
            // Re-initializes only the cart, then navigates with the same map.
            CartRepository.initCart()
            startApplication(nextScreenData)
        }
    }

    private suspend fun startApplication(nextScreenData: HashMap<String, String?>){
        // Optional initializations finish before any navigation event is posted.
        if (AlgoliaInitializerDataSource.isAlgoliaEnabled()) {
            AlgoliaInitializerRepository.init()
        }

        if(RechargeRepository.isEnabled()){
            RechargeRepository.init()
        }

        when {
            // Onboarding takes priority, so a pending AppsFlyer link is left unconsumed in that
            // case.
            shouldShowOnboarding() -> startOnboardingSingleEvent.postValue(nextScreenData)
            appsFlyerDeepLinkHelper.hasResolvedDeepLink() -> {
                // Consume once and use it
                val deepLink = appsFlyerDeepLinkHelper.consumeResolvedDeepLink()
                // The AppsFlyer link's map replaces the Intent-derived one completely, so
                // notification extras are dropped.
                val deepLinkData = buildIntentDataFromResolvedDeepLink(deepLink)
                startMainSingleEvent.postValue(deepLinkData)
            }
            else -> startMainSingleEvent.postValue(nextScreenData)
        }
        // Cleared only after the event is posted, so shouldShowOnboarding still sees the first
        // launch on this run.
        preferencesHelper.setFirstLaunch(false)
    }

    fun processIntent(intent: Intent): HashMap<String, String?> {
        val deepLink = deepLinkHelper.validateDeepLink(intent)
        val notificationData = intent.extras?.let { NotificationPayloadHelper(it) }
        // Counts as a deep-link launch whenever validateDeepLink returned a non-null link.
        processAppLaunchSource(intent, deepLink.isNotNull())
        return buildNextScreenData(deepLink, notificationData)
    }

    private fun processAppLaunchSource(intent: Intent, isDeepLink: Boolean) {
        preferencesHelper.setAppLauncherSourceType(appLauncherSourceHelper.getSource(intent, isDeepLink))
    }

    private fun buildNextScreenData(
        resolvedDeepLink: ResolvedDeepLink?,
        notificationPayloadHelper: NotificationPayloadHelper?
    ): HashMap<String, String?> {
        return HashMap<String, String?>().apply {
            // Deep-link keys go in first, and a notification key may then overwrite one. For
            // example, a Product link with product_id "A" and a notification productId "B" ends
            // with product_id "B" while keeping the link's handle and variant. Only the first
            // matching notification branch applies, so productId plus collectionId adds just
            // product_id.
            putAll(buildIntentDataFromResolvedDeepLink(resolvedDeepLink))
            when {
                notificationPayloadHelper?.productId != null -> {
                    put("product_id", notificationPayloadHelper.productId)
                }
                notificationPayloadHelper?.variantId != null -> {
                    put("variant_id", notificationPayloadHelper.variantId)
                }

                notificationPayloadHelper?.collectionId != null -> {
                    put(
                        "collection_id",
                        notificationPayloadHelper.collectionId
                    )
                }
                notificationPayloadHelper?.showCart == true -> {
                    // Stored as the string "true", because the map holds strings.
                    put("showCart", notificationPayloadHelper.showCart.toString())
                }
            }
        }
    }

    private fun buildIntentDataFromResolvedDeepLink(resolvedDeepLink: ResolvedDeepLink?): HashMap<String, String?> {
        return HashMap<String, String?>().apply {
            when (resolvedDeepLink) {
                is ResolvedDeepLink.Product -> {
                    put("product_handle", resolvedDeepLink.productHandle)
                    put("product_id", resolvedDeepLink.productId)
                    put("variant_id", resolvedDeepLink.productVariant)
                }
                is ResolvedDeepLink.Collection -> {
                    put("collectionHandle", resolvedDeepLink.collectionHandle)
                    put("collection_id", resolvedDeepLink.collectionId)
                }
                is ResolvedDeepLink.Url ->  {
                    put("url", resolvedDeepLink.url)
                }
                is ResolvedDeepLink.Home -> {
                    // No extra screen data for this link type
                }
                is ResolvedDeepLink.AppsFlyerOneLink -> {
                    // No extra screen data for this link type
                }
                // No link gives an empty map, so only notification data can fill the next-screen
                // map.
                null -> Unit
            }
        }
    }

    private fun handleErrors(ex: Throwable, intent: Intent) {
        if (retries > 0) {
            // Decrements before re-entering init, which reprocesses the Intent and starts a fresh
            // coroutine.
            retries--
            init(intent)
        } else {
            noInternetSingleEvent.postValue(ex)
        }
    }

    private fun shouldShowOnboarding(): Boolean {
        // Onboarding requires this exact store value, a first launch and the theme flag set to
        // true; a null app or settings config gives false.
        return if (belvirexConfiguration.app?.shopifyStore == "urbanplanet"
            && preferencesHelper.isFirstLaunch) {
            belvirexConfiguration.settings?.themeOptions?.isOnboardingEnabled == true
        } else {
            false
        }
    }
}
