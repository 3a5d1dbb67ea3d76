/*
 * Starts WebViewActivity with url, title and headers extras. Through Robolectric's WebView shadow,
 * it checks that the page was loaded with exactly that URL and header map. It also checks that the
 * action bar shows the title.
 */
package co.belvirex.app.shell

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import co.belvirex.app.R
import co.belvirex.app.modules.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun theWebViewActivityLoadsItsUrlWithItsHeaders() {
        // The headers extra is a HashMap, so it is stored through the Serializable putExtra
        // overload; the assertion compares it with an equal plain map.
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", "https://www.shop.example/pages/faq")
            .putExtra("title", "FAQ")
            .putExtra("headers", hashMapOf("X-Shop" to "demo"))

        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // setup only drives the lifecycle; draining the main looper lets any load posted after
        // creation run before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle()

        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals("https://www.shop.example/pages/faq", shadowOf(webView).lastLoadedUrl)
        assertEquals(mapOf("X-Shop" to "demo"), shadowOf(webView).lastAdditionalHttpHeaders)
        assertEquals("FAQ", activity.supportActionBar?.title)
    }
}
