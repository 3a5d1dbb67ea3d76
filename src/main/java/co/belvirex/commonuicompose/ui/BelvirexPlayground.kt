/*
 * Builds a navigation graph for browsing component demos. The home route shows one selector button
 * per entry of PlaygroundScreen.pages and navigates to that entry's route, where its group of
 * components is drawn. The modals page keeps one bottom sheet state and a chosen modal, and shows
 * buttons that pick a modal and open the sheet over them.
 */
package co.belvirex.commonuicompose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.components.BelvirexSurface
import co.belvirex.commonuicompose.components.Checkout
import co.belvirex.commonuicompose.components.Miscellaneous
import co.belvirex.commonuicompose.components.PaymentSelectionModal
import co.belvirex.commonuicompose.components.Ratings
import co.belvirex.commonuicompose.components.Rewards
import co.belvirex.commonuicompose.components.RewardsModal
import co.belvirex.commonuicompose.components.SelectorButton
import co.belvirex.commonuicompose.components.ShippingOptionsModal
import co.belvirex.commonuicompose.components.Subscriptions
import co.belvirex.commonuicompose.data.dummyPaymentMethods
import co.belvirex.commonuicompose.data.dummyRewardOptions
import co.belvirex.commonuicompose.theme.BelvirexTheme
import kotlinx.coroutines.launch

/**
 * The pages of the component playground.
 */
sealed class PlaygroundScreen(val route: String, val title: String) {
    /**
     * Home is the start destination and is left out of pages, so it gets no button of its own.
     */
    data object Home : PlaygroundScreen("playground", "Playground")
    data object Ratings : PlaygroundScreen("playground/ratings", "Ratings")
    data object Subscriptions : PlaygroundScreen("playground/subscriptions", "Subscriptions")
    data object Rewards : PlaygroundScreen("playground/rewards", "Rewards")
    data object Checkout : PlaygroundScreen("playground/checkout", "Checkout")
    data object Miscellaneous : PlaygroundScreen("playground/miscellaneous", "Miscellaneous")
    data object Modals : PlaygroundScreen("playground/modals", "Modals") {
        /**
         * Entry order sets the order of the buttons on the modals page, and each entry's name is
         * shown as its label exactly as written.
         */
        enum class BottomSheetModals {
            REWARDS,
            PAYMENT_SELECTION,
            SHIPPING_OPTIONS
        }
    }

    companion object {
        /**
         * Built anew on each read; its order is the order of the home page buttons.
         */
        val pages: List<PlaygroundScreen>
            get() = listOf(Ratings, Subscriptions, Rewards, Checkout, Miscellaneous, Modals)
    }
}

/**
 * A playground listing every group of components, each on its own page.
 */
@Composable
fun BelvirexPlayground(
    navController: NavHostController,
    modifier: Modifier = Modifier,
) {
    // Routes are plain strings, and navigating to one that no composable call below registers
    // fails.
    NavHost(
        navController = navController,
        startDestination = PlaygroundScreen.Home.route,
        modifier = modifier
    ) {
        composable(PlaygroundScreen.Home.route) {
            BelvirexSurface(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each button pushes its page onto the back stack, so going back returns to
                    // this list.
                    PlaygroundScreen.pages.forEach { page ->
                        SelectorButton(
                            text = page.title,
                            onClick = { navController.navigate(page.route) }
                        )
                    }
                }
            }
        }
        composable(PlaygroundScreen.Ratings.route) { Ratings() }
        composable(PlaygroundScreen.Subscriptions.route) { Subscriptions() }
        composable(PlaygroundScreen.Rewards.route) { Rewards() }
        composable(PlaygroundScreen.Checkout.route) { Checkout() }
        composable(PlaygroundScreen.Miscellaneous.route) { Miscellaneous() }
        composable(PlaygroundScreen.Modals.route) { ModalsPlayground() }
    }
}

/**
 * Demonstrates the three bottom sheet modals with one shared sheet state; the buttons behind the
 * sheet choose which modal wraps them.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ModalsPlayground() {
    val scope = rememberCoroutineScope()
    // Remembered outside the when, so switching modals keeps this one sheet state, which starts
    // hidden.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Starts on REWARDS, so the rewards modal is composed before any button is pressed.
    var selectedModal by remember { mutableStateOf(PlaygroundScreen.Modals.BottomSheetModals.REWARDS) }
    // hide suspends, so it is launched in the composition's scope; this one lambda serves every
    // dismiss callback below.
    val hideModal: () -> Unit = { scope.launch { sheetState.hide() } }
    // The same button column is passed as content to every modal, so it stays on screen whichever
    // modal is chosen.
    val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Setting selectedModal before launching show lets the next composition swap in the
            // chosen modal, which the shared state then opens.
            PlaygroundScreen.Modals.BottomSheetModals.entries.forEach { modal ->
                SelectorButton(
                    text = modal.name,
                    onClick = {
                        selectedModal = modal
                        scope.launch { sheetState.show() }
                    }
                )
            }
        }
    }

    // Only one modal is composed at a time, and each branch gets the same sheet state and content.
    when (selectedModal) {
        // Redeem, remove and dismiss hide the sheet; picking an option or tapping the balance does
        // nothing here.
        PlaygroundScreen.Modals.BottomSheetModals.REWARDS -> RewardsModal(
            modalSheetState = sheetState,
            image = R.drawable.placeholder,
            rewardsMessage = null,
            balance = "2500",
            rewardOptions = dummyRewardOptions,
            onRewardOptionSelected = {},
            onRedeemRewardClicked = { hideModal() },
            onRemoveRewardClicked = { hideModal() },
            onLoyaltyBalanceClicked = {},
            onDismissModalClicked = hideModal,
            content = content
        )

        // Choosing any payment method hides the sheet.
        PlaygroundScreen.Modals.BottomSheetModals.PAYMENT_SELECTION -> PaymentSelectionModal(
            modalSheetState = sheetState,
            paymentMethods = dummyPaymentMethods,
            onPaymentMethodClicked = hideModal,
            content = content
        )

        PlaygroundScreen.Modals.BottomSheetModals.SHIPPING_OPTIONS -> ShippingOptionsModal(
            modalSheetState = sheetState,
            content = content
        )
    }
}
