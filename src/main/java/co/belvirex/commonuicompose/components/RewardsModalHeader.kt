/*
 * Builds the top part of a rewards modal. It shows a three-slot header with a dismiss button, a
 * title and a tappable loyalty balance, then balance and notice text, and a fixed-height image
 * that can carry a message banner over its bottom edge. The caller supplies both click callbacks,
 * the balance string and the resource ids, and the composable keeps no state of its own. A small
 * helper reads the current option out of a MutableState.
 */
package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Returns the value held at call time. If called during composition, that read also subscribes the
 * calling scope to later changes of the state.
 */
internal fun rewardModalContentLambda1(state: MutableState<RewardOption>): RewardOption = state.value

/**
 * Emits several sibling elements with no wrapping layout, so how they are arranged depends on the
 * caller's parent layout, for example a Column stacking them top to bottom.
 */
@Composable
internal fun RewardsModalHeader(
    onDismissModalClicked: () -> Unit,
    onLoyaltyBalanceClicked: () -> Unit,
    balance: String,
    @DrawableRes image: Int,
    @StringRes rewardsMessage: Int?
) {
    // The weights passed give the centre slot twice the value of each side slot (1 against 0.5).
    ModalHeader(
        leftComposable = {
            IconButton(onClick = onDismissModalClicked) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_x_bold),
                    contentDescription = "exit modal",
                    tint = BelvirexTheme.colors.fixedColors.secondaryIcon
                )
            }
        },
        leftWeight = .5f,
        centerComposable = {
            Text(
                text = stringResource(id = R.string.hockey_league),
                style = BelvirexTheme.typography.mainTextSemibold
            )
        },
        centerWeight = 1f,
        rightComposable = {
            Row(
                modifier = Modifier
                    .clickable { onLoyaltyBalanceClicked() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The clickable modifier sits on the Row, so a tap on either the balance text or
                // the icon calls onLoyaltyBalanceClicked.
                Text(
                    text = balance,
                    style = BelvirexTheme.typography.mainText,
                    color = BelvirexTheme.colors.textColors.primaryText,
                )

                // A null contentDescription marks the icon as decorative, and the balance text
                // beside it carries the meaning.
                Icon(
                    painter = painterResource(id = R.drawable.ic_loyalty),
                    contentDescription = null,
                    tint = BelvirexTheme.colors.fixedColors.secondaryIcon,
                    modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
                )
            }
        },
        rightWeight = .5f,
    )

    Spacer(
        Modifier.size(BelvirexTheme.spacing.grid.large)
    )

    // The same balance string is formatted into this resource as its argument, so it appears both
    // here and in the header.
    Text(
        color = BelvirexTheme.colors.textColors.primaryText,
        style = BelvirexTheme.typography.mainText,
        text = stringResource(R.string.card_subscription_balance, balance)
    )

    Text(
        color = BelvirexTheme.colors.textColors.secondaryText,
        style = BelvirexTheme.typography.supportingText,
        text = stringResource(R.string.loyalty_points_non_reversible)
    )

    Spacer(
        Modifier.size(BelvirexTheme.spacing.grid.medium)
    )

    // A Box is used so the banner can be drawn on top of the image instead of below it.
    Box(modifier = Modifier.fillMaxWidth()) {
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            modifier = Modifier
                .height(184.dp)
                .fillMaxWidth()
        )
        // When rewardsMessage is null, only the image shows. Otherwise a full-width accent strip
        // is aligned to the image's bottom edge.
        rewardsMessage?.let { message ->
            Text(
                text = stringResource(id = message),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BelvirexTheme.colors.themeColors.accentColor)
                    .padding(BelvirexTheme.spacing.grid.medium)
                    .align(Alignment.BottomCenter),
                color = BelvirexTheme.colors.textColors.whiteText,
                style = BelvirexTheme.typography.supportingText,
                textAlign = TextAlign.Center
            )
        }
    }
}
