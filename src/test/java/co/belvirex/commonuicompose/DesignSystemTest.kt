package co.belvirex.commonuicompose

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import co.belvirex.commonuicompose.components.BelvirexBottomNavigationBar
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.ui.Screen
import co.belvirex.commonuicompose.ui.screens
import co.belvirex.commonuicompose.ui.topLevelScreens
import co.belvirex.multiplatform.models.appconfig.Image
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DesignSystemTest {

    private val composeRule = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val application = RuntimeEnvironment.getApplication()
            shadowOf(application.packageManager)
                .addActivityIfNotPresent(ComponentName(application, ComponentActivity::class.java))
        }
    }).around(composeRule)

    @Test
    fun bottomNavigationBarShowsItsScreensAndReportsTheTappedOne() {
        val tapped = mutableListOf<String>()
        val screens = persistentListOf(
            Screen("Home", "home", Image(Image.ImageType.INTERNAL, "menu-icon-about")),
            Screen("Summer", "blocks-page/summer", Image(Image.ImageType.INTERNAL, "menu-icon-grid")),
        )
        composeRule.setContent {
            BelvirexTheme {
                BelvirexBottomNavigationBar(
                    topLevelScreens = screens,
                    selectedDestination = "home",
                    onClick = { tapped += it.route },
                )
            }
        }

        composeRule.onNodeWithText("Home").assertIsDisplayed()
        composeRule.onNodeWithText("Summer").performClick()
        assertEquals(listOf("blocks-page/summer"), tapped)
    }

    @Test
    fun playgroundShellRendersItsTopLevelScreens() {
        composeRule.setContent {
            BelvirexTheme {
                BelvirexApp(BelvirexAppUIState(topLevelScreens = topLevelScreens, screens = screens, isBottomNavEnabled = true))
            }
        }

        composeRule.onAllNodesWithText(topLevelScreens.first().label).onFirst().assertIsDisplayed()
    }
}
