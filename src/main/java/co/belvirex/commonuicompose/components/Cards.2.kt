package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Reward cards built on top of BelvirexCard:
// WaysToEarnCard lists the reward options, and RewardsOverviewCard shows a balance and tier.
@Composable
fun RewardsOverviewCard(
    @DrawableRes image: Int,
    balance: String,
    rewardTier: String,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        Column {
            RewardHeader(
                image = image,
                balance = balance
            )

            Spacer(
                modifier = Modifier
                    .size(BelvirexTheme.spacing.grid.small)
            )

            Text(
                text = rewardTier,
                modifier = Modifier.fillMaxWidth(),
                color = BelvirexTheme.colors.textColors.secondaryText,
                textAlign = TextAlign.Center,
                style = BelvirexTheme.typography.supportingText
            )

            Spacer(
                modifier = Modifier
                    .size(BelvirexTheme.spacing.grid.medium)
            )
        }
    }
}

@Composable
fun WaysToEarnCard(
    rewardOptions: List<RewardOption>,
    onRewardOptionClick: () -> Unit,
    onViewMoreClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        LazyColumn(
            content = waysToEarnItems(
                rewardOptions = rewardOptions,
                onRewardOptionClick = onRewardOptionClick,
                onViewMoreClick = onViewMoreClick
            )
        )
    }
}
