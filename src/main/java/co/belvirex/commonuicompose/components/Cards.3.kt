package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Shows a rewards balance, tier, level and progress bar inside a card.
@Composable
fun RewardsOverviewWithBarCard(
    image: Int,
    balance: String,
    rewardTier: String,
    rewardTierLevel: Int,
    rewardTierLevelCap: Int,
    rewardTierProgressCap: Int,
    modifier: Modifier = Modifier
) {
    BelvirexCard(
        modifier = modifier
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RewardHeader(
                image = image,
                balance = balance
            )
            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))
            BelvirexDSLDivider()
            Column(
                modifier = Modifier.padding(BelvirexTheme.spacing.grid.medium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = rewardTier,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.mainText
                    )
                    Text(
                        text = balance,
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.mainText
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val levelText = pluralStringResource(
                        id = R.plurals.loyalty_tier_level,
                        count = rewardTierLevelCap,
                        rewardTierLevel,
                        rewardTierLevelCap
                    )
                    Text(
                        text = levelText,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                    val progressText = stringResource(
                        id = R.string.loyalty_of_progress,
                        rewardTierProgressCap
                    )
                    Text(
                        text = progressText,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                }
                Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
                LinearProgressIndicator(
                    progress = 0.7f,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .clip(CircleShape),
                    color = BelvirexTheme.colors.themeColors.accentColor,
                    trackColor = BelvirexTheme.colors.fixedColors.outline
                )
            }
        }
    }
}
