/*
 * Runs SplashViewModel against an in-test startup repository and checks what it hands on once
 * startup ends. On success it emits the argument map of startMainSingleEvent, built from a view
 * link's path and query or from push extras. If startup keeps throwing, it emits
 * noInternetSingleEvent instead. The run helper calls init and then drains the Robolectric main
 * looper, so any work posted there has finished before the events are read. The failures and
 * starts counters are shared by the tests and the repository object.
 */
package co.belvirex.app.shell

import android.content.Intent
import android.net.Uri
import android.os.Looper
import co.belvirex.app.modules.splash.SplashViewModel
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepositoryInterface
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Where the splash sends the user once the start has run, and what it hands on. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    private var failures = 0
    private var starts = 0
    /**
     * initialize counts each call and throws for the first failures calls. isInitialized turns
     * true only once starts exceeds failures.
     */
    private val startUp = object : AppStartUpRepositoryInterface {
        override suspend fun initialize(scope: CoroutineScope, notificationId: String?) {
            starts++
            if (starts <= failures) throw IllegalStateException("offline")
        }

        override fun isInitialized(): Boolean = starts > failures
    }

    private fun run(intent: Intent): SplashViewModel = SplashViewModel(appStartUpRepository = startUp).apply {
        init(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aStoreLinkOpensMainWithItsProduct() {
        val splash = run(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/products/linen-shirt?variant=2001")))
        val next = splash.startMainSingleEvent.value!!
        assertEquals("linen-shirt", next["product_handle"])
        assertEquals("2001", next["variant_id"])
    }

    @Test
    fun aPushNotificationOpensMainWithItsCollection() {
        val splash = run(Intent().putExtra("collection_id", "42"))
        assertEquals("42", splash.startMainSingleEvent.value!!["collection_id"])
    }

    @Test
    fun aFailingStartIsTriedAgainThenReportsNoInternet() {
        failures = 2
        // With failures = 2, the third call succeeds, and an intent without data or extras yields
        // an empty map.
        assertEquals(emptyMap<String, String?>(), run(Intent()).startMainSingleEvent.value)

        failures = 10
        // starts goes back to zero so that the count of four checked below covers only this run.
        starts = 0
        val splash = run(Intent())
        assertNull(splash.startMainSingleEvent.value)
        assertEquals("offline", splash.noInternetSingleEvent.value?.message)
        // Ten failures outlast the retries; the test expects four attempts in total, after which
        // the thrown message is reported and no main event is sent.
        assertEquals(4, starts)
    }
}
