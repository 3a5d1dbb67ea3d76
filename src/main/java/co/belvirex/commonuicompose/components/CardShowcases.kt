/*
 * Renders each card group with fixed sample data inside a shared Surface-and-Column frame, so that
 * a group can be viewed on its own. Ratings, Subscriptions and Rewards pass their cards to
 * CardShowcase, while Checkout and Miscellaneous delegate to whole showcase lambdas that bring
 * their own frame.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.dummyRewardOptions
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Showcases of the cards, grouped by feature; used by the previews and the playground.

@Composable
private fun CardShowcase(content: @Composable () -> Unit) {
    // Surface supplies the themed background and content color behind the cards. The column
    // centers each card horizontally and puts medium spacing between them.
    Surface {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.medium),
        ) {
            content()
        }
    }
}

@Composable
fun Ratings() {
    CardShowcase {
        RatingCard(
            reviewer = "Jordan S.",
            reviewTitle = "Great fit",
            reviewBody = "True to size and very comfortable. Would buy again.",
            ratingCount = "5.0",
        )
    }
}

@Composable
fun Subscriptions() {
    CardShowcase {
        CheckoutSubscriptionFrequencyCard(interval = 2, unit = "weeks", onClick = {})
        EditAddressCard(
            name = "Jordan Sample",
            street = "100 Example Lane",
            state = "Exampleville, ZZ 00000",
        )
    }
}

@Composable
fun Rewards() {
    CardShowcase {
        RewardsOverviewCard(
            image = R.drawable.placeholder,
            balance = "2500",
            rewardTier = "Gold",
        )
        RewardsOverviewWithBarCard(
            image = R.drawable.placeholder,
            balance = "2500",
            rewardTier = "Gold",
            rewardTierLevel = 2,
            rewardTierLevelCap = 4,
            rewardTierProgressCap = 5000,
        )
        WaysToEarnCard(
            rewardOptions = dummyRewardOptions,
            onRewardOptionClick = {},
            onViewMoreClick = {},
        )
    }
}

@Composable
fun Checkout() {
    // checkoutCardsShowcase is a composable lambda value, so it is invoked like a function. It
    // brings its own Surface and fills the full size, not only the width.
    checkoutCardsShowcase()
}

@Composable
fun Miscellaneous() {
    accountCardsShowcase()
}
