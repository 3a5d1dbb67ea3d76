package co.belvirex.app.productdetails

import android.content.Intent
import android.os.Looper
import co.belvirex.app.MainActivity
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.settings.Settings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the product page tests share: waits on the main looper and opening a page from the app's start. */
internal fun idleUntil(condition: () -> Boolean) {
    // Up to 300 rounds 100 ms apart, about 30 s. On timeout it returns quietly and the caller's
    // assertion reports the failure. The sleep lets background threads run, since idle() only
    // drains the main looper.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(100)
    }
}

/** The next activity the app started, once it has started one. */
internal fun nextStarted(): Intent? {
    var opened: Intent? = null
    // nextStartedActivity removes the intent it returns, so each call takes one started activity.
    idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { opened = it } != null }
    return opened
}


/** Starts the app and opens the product page of [productId] by the main screen's `products?id=` route, the store's settings changed by [settings]. */
internal fun openProductPage(productId: String, settings: (Settings) -> Settings = { it }): ProductDetailsActivity {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    // Waiting for the splash to move on means the store's configuration is loaded before it is
    // changed.
    idleUntil { shadowOf(splash.application).nextStartedActivity != null }
    // Settings are changed after loading and before the main screen reads them.
    BelvirexConfiguration.app = BelvirexConfiguration.app!!.let { it.copy(settings = settings(it.settings!!)) }
    val main = MainNavigator.getMainActivityIntent(RuntimeEnvironment.getApplication(), mapOf(MainNavigator.ROUTE to "products?id=$productId"))
    Robolectric.buildActivity(MainActivity::class.java, main).setup()
    var pageIntent = nextStarted()!!
    // past the main screen's launch pop-ups (contact sharing and texts are offered once)
    while (pageIntent.component?.className != ProductDetailsActivity::class.java.name) pageIntent = nextStarted()!!
    // Built here because Robolectric records the page's intent but does not start it.
    return Robolectric.buildActivity(ProductDetailsActivity::class.java, pageIntent).setup().get()
}
