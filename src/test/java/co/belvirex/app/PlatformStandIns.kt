package co.belvirex.app

import co.belvirex.stubs.platform.PlatformServer
import java.io.File
import org.junit.rules.ExternalResource

/**
 * A test class's platform stand-in (`stubs/platform`): started before the class's tests, with [appId]'s store and every
 * service the app calls (reviews, recommendations, wishlists, loyalty, Recharge, photo search, Places, sign-in) pointed
 * at it; [shopifyCdn] sends the store's Shopify queries through the stand-in's Belvirex CDN route too.
 */
class PlatformStandIns(private val appId: String? = "belvirex-demo", private val shopifyCdn: Boolean = false) : ExternalResource() {

    private val server = PlatformServer(File("stubs/platform/data"))

    override fun before() {
        // start() returns the port. Every URL ends with "/", so the service paths below append
        // directly.
        val url = "http://127.0.0.1:${server.start()}/"
        appId?.let { System.setProperty("belvirex.appId", it) }
        System.setProperty("belvirex.platformUrl", url)
        listOf("idpUrl", "simplisticUrl", "loyaltyUrl").forEach { System.setProperty("belvirex.$it", url) }
        mapOf(
            "nostoUrl" to "nosto/", "yotpoUrl" to "yotpo/v1/", "url.yotpo" to "yotpo/", "syteUrl" to "syte/",
            "url.searchanise" to "searchanise/", "rechargeUrl" to "recharge/", "googlePlacesUrl" to "google/maps/api/place/",
            "url.fast-simon" to "fastsimon/",
        ).forEach { (name, path) -> System.setProperty("belvirex.$name", url + path) }
        if (shopifyCdn) System.setProperty("belvirex.shopifyCdnUrl", "${url}shopify/")
    }

    /**
     * Resets appId to "belvirex-demo" rather than its earlier value and clears the CDN override.
     * The other service URLs stay set.
     */
    override fun after() {
        server.stop()
        System.setProperty("belvirex.appId", "belvirex-demo")
        System.clearProperty("belvirex.shopifyCdnUrl")
    }
}
