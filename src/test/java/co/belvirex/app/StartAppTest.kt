/*
 * Drives a cold start under Robolectric: the splash activity runs until it starts MainActivity,
 * that same Intent builds the main activity, and the main view model's state is checked against
 * the demo app's configured tabs.
 */
package co.belvirex.app

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.main.MainViewModel
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a phone would, from its launcher activity, against the platform and Shopify stand-ins, and
 * prints what the main screen shows. It is also the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Test
    fun launchReachesTheMainScreenWithTheConfiguredNavigation() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val application = shadowOf(splash.application)
        var mainIntent = application.nextStartedActivity
        // Waits up to 300 rounds of 100 ms, about 30 seconds, for the splash to start an activity,
        // draining the main looper each round so the splash's posted work can proceed.
        repeat(300) {
            if (mainIntent != null) return@repeat
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            mainIntent = application.nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, mainIntent?.component?.className)
        // The splash must finish itself after it hands over to MainActivity.
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        // A single idle lets MainActivity's start-up work settle before its state is read.
        shadowOf(Looper.getMainLooper()).idle()
        val state = ViewModelProvider(main)[MainViewModel::class.java].uiState.value
        // homeUIState is forced with !!, so the test throws if the home state was never built.
        val screens = state.homeUIState!!.navigationState.screens

        println("Main screen of ${AppConfigRepository.appConfigLiveData.value?.appId}: ${state.homeUIState!!.navigationState::class.simpleName}")
        screens.forEach { println("  tab ${it.label} -> ${it.route}${if (it.route == state.selectedRoute) " (shown)" else ""}") }

        assertEquals("belvirex-demo", AppConfigRepository.appConfigLiveData.value?.appId)
        // Order matters: the labels must come in exactly this order, and the second tab routes to
        // the same blocks page that PagesFromMainTest opens.
        assertEquals(listOf("Home", "Summer", "Cart", "Account", "Search"), screens.map { it.label })
        assertEquals("blocks-page/summer", screens[1].route)
    }

    companion object {
        /**
         * Also sends Shopify queries through the server's CDN path, with the default app id.
         */
        @ClassRule @JvmField
        val standIns = PlatformStandIns(shopifyCdn = true)
    }
}
