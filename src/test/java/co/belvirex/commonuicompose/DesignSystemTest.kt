/*
 * Renders design-system composables in a Robolectric-hosted ComponentActivity and checks what they
 * show and which callbacks fire on taps. A rule chain first registers the activity with
 * Robolectric's package manager and then runs the compose rule inside it, so the activity can be
 * resolved when the compose rule launches it. Each test sets its content inside the theme, then
 * finds nodes by text, tag or progress semantics and either asserts on them or clicks them and
 * checks what the lambdas collected.
 */
package co.belvirex.commonuicompose

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import co.belvirex.commonuicompose.components.BelvirexBottomNavigationBar
import co.belvirex.commonuicompose.components.CarouselProductLayout
import co.belvirex.commonuicompose.components.LinkBlockCard
import co.belvirex.commonuicompose.components.RewardsModal
import co.belvirex.commonuicompose.components.RewardsOverviewWithBarCard
import co.belvirex.commonuicompose.data.LinkItem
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

    /**
     * Not annotated as a rule itself, so it runs only through the chain below, after the activity
     * has been registered.
     */
    private val composeRule = createAndroidComposeRule<ComponentActivity>()

    /**
     * The order matters: the outer rule must add the activity before the compose rule starts it,
     * or the launch cannot resolve the component.
     */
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
        // This local list hides the imported screens value for the rest of this test.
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
        // The callback receives the whole Screen, and only its route is kept, so exactly one tap
        // on "Summer" must give its route.
        assertEquals(listOf("blocks-page/summer"), tapped)
    }

    @Test
    fun playgroundShellRendersItsTopLevelScreens() {
        composeRule.setContent {
            BelvirexTheme {
                // Uses the imported screen lists, not test data, so the check below follows
                // whatever those lists hold.
                BelvirexApp(BelvirexAppUIState(topLevelScreens = topLevelScreens, screens = screens, isBottomNavEnabled = true))
            }
        }

        // Takes the first match so the check still holds if the label text appears in more than
        // one node.
        composeRule.onAllNodesWithText(topLevelScreens.first().label).onFirst().assertIsDisplayed()
    }

    @Test
    fun aLinkBlockRunsTheTappedLinksOwnAction() {
        val opened = mutableListOf<String>()
        composeRule.setContent {
            BelvirexTheme {
                LinkBlockCard(
                    links = listOf("My details", "My orders").map { title -> LinkItem(R.drawable.ic_my_details, title) { opened += title } },
                    onLinkClick = {},
                )
            }
        }

        composeRule.onNodeWithText("My orders").performClick()
        assertEquals(listOf("My orders"), opened)
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Test
    fun aRewardsModalWithNoRewardsShowsAndRedeemsNothing() {
        val redeemed = mutableListOf<Any>()
        composeRule.setContent {
            BelvirexTheme {
                // The sheet starts expanded so its content is on screen without any animation or
                // gesture.
                RewardsModal(
                    modalSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded),
                    image = R.drawable.placeholder,
                    rewardsMessage = null,
                    balance = "2500",
                    rewardOptions = emptyList(),
                    onRewardOptionSelected = {},
                    onRedeemRewardClicked = { redeemed += it },
                    onRemoveRewardClicked = {},
                    onLoyaltyBalanceClicked = {},
                    onDismissModalClicked = {},
                ) {}
            }
        }

        // Looks the button label up from resources, so the test follows the current string rather
        // than a hard-coded copy.
        composeRule.onNodeWithText(RuntimeEnvironment.getApplication().getString(R.string.loyalty_redeem_reward)).performClick()
        // With an empty option list, tapping redeem must not invoke the redeem callback.
        assertEquals(emptyList<Any>(), redeemed)
    }

    @Test
    fun aRewardsBarShowsTheBalanceAgainstTheTiersPoints() {
        composeRule.setContent {
            BelvirexTheme {
                // Balance 2500 against a progress cap of 5000 should give a bar filled to 2500 /
                // 5000 = 0.5.
                RewardsOverviewWithBarCard(R.drawable.placeholder, "2500", "Gold", rewardTierLevel = 2, rewardTierLevelCap = 4, rewardTierProgressCap = 5000)
            }
        }

        // Matches a progress bar with current 0.5 on the range 0 to 1, the fraction worked out
        // above.
        composeRule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.5f, 0f..1f))).assertExists()
    }

    @Test
    fun aCarouselProductTakesTheCallersModifierWithQuickAddShown() {
        composeRule.setContent {
            BelvirexTheme {
                CarouselProductLayout(
                    productImage = {},
                    productPrice = "$48.00",
                    productName = "Linen Shirt",
                    onProductClicked = {},
                    modifier = Modifier.testTag("product"),
                    showQuickAdd = true,
                    onQuickAddClicked = {},
                )
            }
        }

        // The product name must be found from the node holding the caller's test tag, which shows
        // the passed modifier is applied to a node that contains the name.
        composeRule.onNodeWithTag("product").assertTextContains("Linen Shirt")
    }
}
