package co.belvirex.commonuicompose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme

@Composable
private fun RewardCarousel(
    @StringRes carouselHeading: Int,
    rewardOptions: List<RewardOption>,
    includeOverline: Boolean = false,
    includeUnderline: Boolean = false,
    selectedRewardOption: RewardOption,
    onRewardOptionSelected: (RewardOption) -> Unit
) {
    if (includeOverline) {
        BelvirexDSLDivider()
        Spacer(Modifier.size(BelvirexTheme.spacing.grid.medium))
    }

    Text(
        text = stringResource(carouselHeading),
        color = BelvirexTheme.colors.textColors.primaryText,
        style = BelvirexTheme.typography.supportingText
    )

    LazyRow(
        modifier = Modifier.padding(
            horizontal = BelvirexTheme.spacing.grid.medium,
            vertical = BelvirexTheme.spacing.grid.medium
        ),
        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
    ) {
        items(
            count = rewardOptions.size,
            itemContent = ModalsRewardCarouselClosure1x1(rewardOptions, selectedRewardOption, onRewardOptionSelected)
        )
    }

    if (includeUnderline) {
        BelvirexDSLDivider()
    }
}

@Composable
private fun RewardOptionItem(
    reward: String,
    rewardCost: String,
    isLocked: Boolean,
    selected: Boolean,
    onClick: () -> Unit
) {

    val accentColor = when {
        selected -> BelvirexTheme.colors.themeColors.accentColor
        isLocked -> BelvirexTheme.colors.fixedColors.deactivated
        else -> BelvirexTheme.colors.fixedColors.outline
    }

    val primaryTextColor = if (isLocked) {
        BelvirexTheme.colors.fixedColors.deactivated
    } else {
        BelvirexTheme.colors.textColors.primaryText
    }

    val secondaryTextColor = if (isLocked) {
        BelvirexTheme.colors.fixedColors.deactivated
    } else {
        BelvirexTheme.colors.textColors.secondaryText
    }


    Surface(
        modifier = Modifier
            .width(104.dp)
            .height(64.dp)
            .selectable(
                selected = selected,
                enabled = !isLocked,
                role = null,
                onClick = onClick
            ),
        shape = BelvirexTheme.shapes.button,
        border = BorderStroke(1.dp, accentColor),
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            if (isLocked) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_lock),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(BelvirexTheme.dimensions.icons.small),
                    tint = BelvirexTheme.colors.fixedColors.deactivated
                )
            }

            Column(
                modifier = Modifier
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = reward,
                    color = primaryTextColor,
                    style = BelvirexTheme.typography.supportingText
                )

                Text(
                    text = rewardCost,
                    color = secondaryTextColor,
                    style = BelvirexTheme.typography.supportingText
                )
            }
        }
    }
}
