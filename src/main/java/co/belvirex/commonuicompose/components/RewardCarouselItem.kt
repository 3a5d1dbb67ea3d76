package co.belvirex.commonuicompose.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.belvirex.commonuicompose.data.RewardOption

/**
 * Content for a reward option item.
 */
internal fun rewardCarouselItem(
    rewardOptions: List<RewardOption>,
    selectedRewardOption: RewardOption?,
    onRewardOptionSelected: (RewardOption) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val rewardOption = rewardOptions[index]
    val text = rewardOption.mainText
    val secondaryText = rewardOption.supportingText
    val isLocked = rewardOption.isLocked
    val isSelected = selectedRewardOption == rewardOption

    RewardOptionItem(
        reward = text,
        rewardCost = secondaryText,
        isLocked = isLocked,
        selected = isSelected,
        onClick = remember(onRewardOptionSelected, rewardOption) {
            { onRewardOptionSelected(rewardOption) }
        }
    )
}
