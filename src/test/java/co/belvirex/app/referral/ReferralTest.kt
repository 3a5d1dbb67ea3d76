package co.belvirex.app.referral

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import co.belvirex.app.MainActivity
import co.belvirex.app.R
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.stubs.platform.PlatformServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The referral feature as My Account reaches it, from the app's start against the platform and Shopify stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class ReferralTest {

    val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun after() {
            repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        }
    }).around(compose)

    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun signingInOnTheAccountTabOpensMyAccountAndItsReferralScreen() {
        UserRepository.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var mainIntent: Intent? = null
        idleUntil { shadowOf(splash.application).nextStartedActivity?.also { mainIntent = it } != null }
        ActivityScenario.launch<MainActivity>(mainIntent!!)

        compose.waitUntil(30_000) { compose.onAllNodesWithText("Account").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasText("Account") and hasClickAction()).onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("email").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("email").performTextInput("ada@example.com")
        compose.onNodeWithTag("password").performTextInput("lovelace1815")
        compose.onNodeWithTag("authAction").performScrollTo().performClick()

        // My Account greets the customer (its view model takes the referral feature's repository)
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Welcome, Ada").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(UserRepository.isUserLoggedIn())

        // The store's settings enable Talkable: its menu row opens the referral screen with the offer
        compose.onAllNodes(hasText("Share With Friends") and hasClickAction()).onFirst().performScrollTo().performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ReferralActivity::class.java.name, opened?.component?.className)
        val referral = ActivityScenario.launch<ReferralActivity>(opened!!)
        var description: CharSequence? = null
        idleUntil {
            referral.onActivity { description = it.findViewById<TextView>(R.id.contact_sharing_description)?.text }
            description == "Give \$10, get \$10"
        }
        assertEquals("Give \$10, get \$10", description)
    }

    companion object {
        private val server = PlatformServer(File("stubs/platform/data"))

        @JvmStatic
        @BeforeClass
        fun startStandIns() {
            System.setProperty("belvirex.appId", "belvirex-demo")
            System.setProperty("belvirex.platformUrl", "http://127.0.0.1:${server.start()}/")
        }

        @JvmStatic
        @AfterClass
        fun stopStandIns() = server.stop()
    }
}
