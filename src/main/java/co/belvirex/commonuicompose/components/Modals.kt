package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme

@Composable
fun RewardsModal(
    modalSheetState: ModalBottomSheetState,
    @DrawableRes image: Int,
    @StringRes rewardsMessage: Int?,
    balance: String,
    rewardOptions: List<RewardOption>,
    onRewardOptionSelected: (RewardOption) -> Unit,
    onRedeemRewardClicked: (RewardOption) -> Unit,
    onRemoveRewardClicked: (RewardOption) -> Unit,
    onLoyaltyBalanceClicked: () -> Unit,
    onDismissModalClicked: () -> Unit,
    modifier: Modifier = Modifier,
    unclaimedRewardOptions: List<RewardOption>? = null,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        modalSheetState,
        {
            RewardModalContent(
                onDismissModalClicked = onDismissModalClicked,
                onLoyaltyBalanceClicked = onLoyaltyBalanceClicked,
                balance = balance,
                image = image,
                rewardsMessage = rewardsMessage,
                rewardOptions = rewardOptions,
                unclaimedRewardOptions = unclaimedRewardOptions,
                onRewardOptionSelected = onRewardOptionSelected,
                onRedeemRewardClicked = onRedeemRewardClicked,
                onRemoveRewardClicked = onRemoveRewardClicked,
                modifier = modifier
            )
        },
        modifier,
        content
    )
}

@Composable
private fun RewardModalContent(
    onDismissModalClicked: () -> Unit,
    onLoyaltyBalanceClicked: () -> Unit,
    balance: String,
    @DrawableRes image: Int,
    rewardOptions: List<RewardOption>,
    onRewardOptionSelected: (RewardOption) -> Unit,
    onRedeemRewardClicked: (RewardOption) -> Unit,
    onRemoveRewardClicked: (RewardOption) -> Unit,
    modifier: Modifier = Modifier,
    @StringRes rewardsMessage: Int? = null,
    unclaimedRewardOptions: List<RewardOption>? = null
) {
    // The first reward is selected until the user picks another one
    var selectedRewardOption by remember { mutableStateOf(rewardOptions.first()) }
    BelvirexBottomSheetModalContent(
        modifier = modifier
    ) {
        RewardsModalHeader(
            onDismissClicked = onDismissModalClicked,
            onLoyaltyBalanceClicked = onLoyaltyBalanceClicked,
            balance = balance,
            image = image,
            rewardsMessage = rewardsMessage
        )

        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.large))

        RewardCarousel(
            title = R.string.loyalty_choose_a_reward,
            rewardOptions = rewardOptions,
            option = selectedRewardOption,
            onOptionSelected = { option ->
                selectedRewardOption = option
                onRewardOptionSelected(option)
            }
        )

        unclaimedRewardOptions?.let { unclaimedOptions ->
            RewardCarousel(
                title = R.string.loyalty_unclaimed,
                rewardOptions = unclaimedOptions,
                showA = true,
                showB = true,
                option = selectedRewardOption,
                onOptionSelected = { option ->
                    selectedRewardOption = option
                    onRewardOptionSelected(option)
                }
            )
        }

        MediumButton(
            null,
            text = stringResource(id = R.string.loyalty_redeem_reward),
            onClick = { onRedeemRewardClicked(selectedRewardOption) }
        )

        Text(
            text = stringResource(id = R.string.loyalty_remove),
            modifier = Modifier.clickable { onRemoveRewardClicked(selectedRewardOption) },
            color = BelvirexTheme.colors.textColors.secondaryText,
            style = BelvirexTheme.typography.mainText
        )
    }
}
