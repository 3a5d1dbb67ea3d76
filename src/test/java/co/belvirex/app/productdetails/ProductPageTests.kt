package co.belvirex.app.productdetails

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the product page tests share: waits on the main looper and the stand-ins' settings. */
internal fun idleUntil(condition: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(100)
    }
}

/** The next activity the app started, once it has started one. */
internal fun nextStarted(): Intent? {
    var opened: Intent? = null
    idleUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { opened = it } != null }
    return opened
}

/** Points the demo store, its reviews, recommendations, wishlists and Recharge at the platform stand-in on [port]. */
internal fun useStandIns(port: Int) {
    System.setProperty("belvirex.appId", "belvirex-demo")
    System.setProperty("belvirex.platformUrl", "http://127.0.0.1:$port/")
    System.setProperty("belvirex.nostoUrl", "http://127.0.0.1:$port/nosto/")
    System.setProperty("belvirex.simplisticUrl", "http://127.0.0.1:$port/")
    System.setProperty("belvirex.yotpoUrl", "http://127.0.0.1:$port/yotpo/v1/")
    System.setProperty("belvirex.url.yotpo", "http://127.0.0.1:$port/yotpo/")
    System.setProperty("belvirex.rechargeUrl", "http://127.0.0.1:$port/recharge/")
}
