package co.belvirex.commonuicompose.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import co.belvirex.commonuicompose.data.RewardOption

/**
 * Content for a reward option item.
 */
internal class ModalsRewardCarouselClosure1x1(
    private val rewardOptions: List<RewardOption>,
    private val selectedRewardOption: RewardOption,
    private val onRewardOptionSelected: (RewardOption) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        lazyColumn: LazyItemScope,
        index: Int
    ) {
        val rewardOption = rewardOptions[index]
        val text = rewardOption.mainText
        val secondaryText = rewardOption.supportingText
        val isLocked = rewardOption.isLocked
        val isSelected = selectedRewardOption == rewardOption

        RewardOptionItem(
            text = text,
            secondaryText = secondaryText,
            isLocked = isLocked,
            isSelected = isSelected,
            onItemClicked = remember(onRewardOptionSelected, rewardOption) {
                { onRewardOptionSelected(rewardOption) }
            }
        )
    }
}
