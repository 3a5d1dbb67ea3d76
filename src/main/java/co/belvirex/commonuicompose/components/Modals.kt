/*
 * Builds the bottom-sheet modals for rewards, variant selection, payment selection and shipping
 * options, on top of Material's ModalBottomSheetLayout. Every public modal in the file passes its
 * sheet body to BelvirexBottomSheetModal, and each body is wrapped in
 * BelvirexBottomSheetModalContent, which paints the rounded background and the drag handle before
 * the body. The caller owns the ModalBottomSheetState and the screen content drawn behind the
 * sheet, so opening and closing happen through that state and not here. The rewards modal keeps
 * one local selection that both of its carousels share, and its redeem and remove actions read
 * that selection. Two small helpers at the end write new values into MutableState holders.
 */
package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.components.internal.Header
import co.belvirex.commonuicompose.data.PaymentMethod
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme
import co.belvirex.commonuicompose.theme.LocalBelvirexTheme
import co.belvirex.commonuicompose.ui.PlaygroundScreen

/**
 * The content lambda is the screen shown beneath the sheet. A null rewardsMessage is passed on as
 * is, and a null unclaimedRewardOptions leaves out the second carousel.
 */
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
    // The arguments are positional and follow BelvirexBottomSheetModal's parameter order: sheet
    // state, sheet body, modifier, then the background content.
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
    // The first reward (none in an empty list) is selected until the user picks another one or the rewards change
    var selectedRewardOption by remember(rewardOptions) { mutableStateOf(rewardOptions.firstOrNull()) }
    // Everything in this lambda stacks vertically under the drag handle, inside the themed column.
    BelvirexBottomSheetModalContent(
        modifier = modifier
    ) {
        // The header receives the dismiss and balance callbacks and the display values, and
        // nothing from the local selection.
        RewardsModalHeader(
            onDismissModalClicked = onDismissModalClicked,
            onLoyaltyBalanceClicked = onLoyaltyBalanceClicked,
            balance = balance,
            image = image,
            rewardsMessage = rewardsMessage
        )

        // A large grid gap separates the header from the first carousel.
        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.large))

        // A tap first updates the local selection, so the highlight can move without waiting for
        // the caller, and then reports the option. For example, with options [A, B] and A
        // selected, tapping B sets selectedRewardOption to B and calls onRewardOptionSelected(B).
        RewardCarousel(
            carouselHeading = R.string.loyalty_choose_a_reward,
            rewardOptions = rewardOptions,
            selectedRewardOption = selectedRewardOption,
            onRewardOptionSelected = { option ->
                selectedRewardOption = option
                onRewardOptionSelected(option)
            }
        )

        // This carousel only appears when a list is passed, and an empty list still draws its
        // heading and both dividers. It is given the same selectedRewardOption as the main
        // carousel, so picking here replaces any pick made above, because only one value is held.
        unclaimedRewardOptions?.let { unclaimedOptions ->
            RewardCarousel(
                carouselHeading = R.string.loyalty_unclaimed,
                rewardOptions = unclaimedOptions,
                includeOverline = true,
                includeUnderline = true,
                selectedRewardOption = selectedRewardOption,
                onRewardOptionSelected = { option ->
                    selectedRewardOption = option
                    onRewardOptionSelected(option)
                }
            )
        }

        // Redeem does nothing while the selection is null. That happens when rewardOptions was
        // empty and nothing has been picked from the unclaimed list.
        MediumButton(
            null,
            text = stringResource(id = R.string.loyalty_redeem_reward),
            onClick = { selectedRewardOption?.let(onRedeemRewardClicked) }
        )

        // Remove is clickable text, not a button, and it uses the same null guard as redeem, so it
        // acts on whichever option is currently selected.
        Text(
            text = stringResource(id = R.string.loyalty_remove),
            modifier = Modifier.clickable { selectedRewardOption?.let(onRemoveRewardClicked) },
            color = BelvirexTheme.colors.textColors.secondaryText,
            style = BelvirexTheme.typography.mainText
        )
    }
}

/**
 * Emits its heading, row and optional dividers straight into the caller's layout with no container
 * of its own, so inside the sheet column they stack vertically.
 */
@Composable
private fun RewardCarousel(
    @StringRes carouselHeading: Int,
    rewardOptions: List<RewardOption>,
    includeOverline: Boolean = false,
    includeUnderline: Boolean = false,
    selectedRewardOption: RewardOption?,
    onRewardOptionSelected: (RewardOption) -> Unit
) {
    // The overline comes with a medium spacer below it, while the underline at the bottom has
    // none.
    if (includeOverline) {
        BelvirexDSLDivider()
        Spacer(Modifier.size(BelvirexTheme.spacing.grid.medium))
    }

    Text(
        text = stringResource(carouselHeading),
        color = BelvirexTheme.colors.textColors.primaryText,
        style = BelvirexTheme.typography.supportingText
    )

    // Horizontal and vertical medium padding frame the row, and gutter spacing separates the
    // tiles.
    LazyRow(
        modifier = Modifier.padding(
            horizontal = BelvirexTheme.spacing.grid.medium,
            vertical = BelvirexTheme.spacing.grid.medium
        ),
        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
    ) {
        // One item slot is created per list entry, and the item composable comes from
        // rewardCarouselItem, built from the list, the current selection and the tap callback.
        items(
            count = rewardOptions.size,
            itemContent = rewardCarouselItem(rewardOptions, selectedRewardOption, onRewardOptionSelected)
        )
    }

    if (includeUnderline) {
        BelvirexDSLDivider()
    }
}

/**
 * Draws a fixed 104 by 64 dp tile showing a reward label and its cost, with colours and
 * clickability set by the locked and selected flags.
 */
@Composable
internal fun RewardOptionItem(
    reward: String,
    rewardCost: String,
    isLocked: Boolean,
    selected: Boolean,
    onClick: () -> Unit
) {

    // Selection is checked before lock, so a tile that is both selected and locked still gets the
    // accent border; one that is only locked gets the deactivated colour, and any other tile gets
    // the outline colour.
    val accentColor = when {
        selected -> BelvirexTheme.colors.themeColors.accentColor
        isLocked -> BelvirexTheme.colors.fixedColors.deactivated
        else -> BelvirexTheme.colors.fixedColors.outline
    }

    // Text colours depend only on the lock state, not on selection.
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


    // Because enabled is !isLocked, a locked tile does not respond to taps and onClick only fires
    // for unlocked tiles. With role set to null, no accessibility role is attached to the
    // selectable.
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
        // TopStart is the box's default alignment, but both children below override it with their
        // own align modifiers.
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // The lock icon sits in the top-end corner, is decorative because it has no content
            // description, and always uses the deactivated tint.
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

            // The reward label and its cost are centred as a pair inside the tile, with the label
            // above the cost.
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

/**
 * The header text, the action text and the variants are passed through to the sheet body, and the
 * string of a tapped variant is handed back through onVariantClicked.
 */
@Composable
fun VariantSelectionModal(
    modalSheetState: ModalBottomSheetState,
    headerText: Int,
    headerActionText: Int,
    onHeaderActionClicked: () -> Unit,
    variants: List<String>,
    onVariantClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    BelvirexBottomSheetModal(
        modalSheetState = modalSheetState,
        sheetContent = {
            VariantSelectionModalContent(
                headerText = headerText,
                headerActionText = headerActionText,
                onHeaderActionClicked = onHeaderActionClicked,
                variants = variants,
                // Keeps the click handler stable until onVariantClicked changes.
                onVariantClicked = remember(onVariantClicked) {
                    { variant: String -> onVariantClicked(variant) }
                },
                modifier = modifier
            )
        },
        modifier = modifier,
        content = content
    )
}

/**
 * Lays out a header with left and right slots of equal weight 1.5 and no centre slot, then a
 * divider, then the scrolling list of variants.
 */
@Composable
private fun VariantSelectionModalContent(
    headerText: Int,
    headerActionText: Int,
    onHeaderActionClicked: () -> Unit,
    variants: List<String>,
    onVariantClicked: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(modifier = modifier) {
        ModalHeader(
            leftComposable = variantSelectionHeaderText(headerText),
            leftWeight = 1.5f,
            rightComposable = variantSelectionHeaderAction(headerActionText, onHeaderActionClicked),
            rightWeight = 1.5f,
            includeDivider = true
        )

        // This list reuses the modifier already applied to the enclosing content column, and its
        // items come from VariantSelectionItems, built from the variants and the click handler.
        LazyColumn(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = VariantSelectionItems(variants, onVariantClicked)
        )
    }
}

/**
 * The payment click callback takes no argument, so nothing in this composable tells the caller
 * which method was tapped.
 */
@Composable
fun PaymentSelectionModal(
    modalSheetState: ModalBottomSheetState,
    paymentMethods: List<PaymentMethod>,
    onPaymentMethodClicked: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        modalSheetState = modalSheetState,
        sheetContent = {
            PaymentSelectionModalContent(paymentMethods, onPaymentMethodClicked, modifier)
        },
        modifier = modifier,
        content = content
    )
}

@Composable
private fun PaymentSelectionModalContent(
    paymentMethods: List<PaymentMethod>,
    onPaymentMethodClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Unlike the variant modal, this list has no header or divider above it, only the drag handle.
    BelvirexBottomSheetModalContent(modifier) {
        LazyColumn(
            content = PaymentMethodItems(paymentMethods, onPaymentMethodClicked)
        )
    }
}

/**
 * Every modal in this file opens its sheet through here. The 24 dp top corners match the
 * background shape painted in BelvirexBottomSheetModalContent, so the sheet's clip and the painted
 * colour line up.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BelvirexBottomSheetModal(
    modalSheetState: ModalBottomSheetState,
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    ModalBottomSheetLayout(
        sheetState = modalSheetState,
        sheetShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        sheetContent = sheetContent,
        modifier = modifier,
        content = content
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BelvirexBottomSheetModalContent(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // imePadding is applied before background, so the painted area sits above the keyboard inset
    // instead of stretching under it. The same rounded shape is used here so that the colour
    // follows the sheet's corners.
    Column(
        modifier = modifier
            .imePadding()
            .fillMaxWidth()
            .background(
                color = LocalBelvirexTheme.current.v2colors.background.primary,
                shape = RoundedCornerShape(
                    topStart = 24.dp,
                    topEnd = 24.dp
                )
            )
    ) {
        // The handle comes first with 12 dp of top padding and spans the full width so its inner
        // pill can be centred. The caller's content follows directly below it.
        BelvirexBottomSheetModalHandle(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(top = 12.dp)
        )
        content()
    }
}

/**
 * Drag handle drawn at the top of a bottom sheet modal.
 */
@Composable
fun BelvirexBottomSheetModalHandle(
    modifier: Modifier = Modifier
) {
    // The outer box takes the caller's modifier, which sets the width, and centres the small pill
    // inside it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The pill is 32 by 4 dp, and its 2 dp corner radius is half its height, which makes the
        // ends fully round.
        Box(
            modifier = Modifier
                .size(width = 32.dp, height = 4.dp)
                .background(
                    color = BelvirexTheme.colors.fixedColors.deactivated,
                    shape = RoundedCornerShape(2.dp)
                )
        )
    }
}

/**
 * Puts a single centred MediumButton, labelled from a string resource, into the standard sheet
 * body.
 */
@Composable
private fun PrimaryActionModalContent(
    @StringRes text: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MediumButton(
                null,
                stringResource(text),
                onClick
            )
        }
    }
}

/**
 * The sheet body here takes no data and no callbacks, and the modifier is applied only to the
 * sheet layout, not to the body.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ShippingOptionsModal(
    modalSheetState: ModalBottomSheetState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        modifier = modifier,
        modalSheetState = modalSheetState,
        sheetContent = {
            ShippingOptionsModalContent()
        },
        content = content
    )
}

/**
 * Builds one full-width title row inside 16 dp of horizontal padding.
 */
@Composable
private fun ShippingOptionsModalContent(
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The title copies the large button text style and overrides only its colour with
                // the interactive primary text colour, and it is centred vertically against the
                // icon.
                Text(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    text = stringResource(R.string.co_belvirex_shipping_options_title),
                    style = LocalBelvirexTheme.current.v2typography.btnLargeTitle.copy(
                        color = LocalBelvirexTheme.current.v2colors.text.interactivePrimary
                    )
                )
                // This weighted spacer takes up all leftover row width, which pushes the icon to
                // the far end.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(id = R.drawable.i_shipping_skip_forward),
                    contentDescription = null,
                    tint = LocalBelvirexTheme.current.v2colors.icon.interactivePrimary
                )
            }
        }
    }
}

/**
 * The three slot weights are passed to Header unchanged, and with the defaults each slot gets the
 * same 0.1. The optional divider is drawn after the header, outside it.
 */
@Composable
fun ModalHeader(
    modifier: Modifier = Modifier,
    leftComposable: @Composable (ColumnScope.() -> Unit)? = null,
    leftWeight: Float = 0.1f,
    centerComposable: @Composable (ColumnScope.() -> Unit)? = null,
    centerWeight: Float = 0.1f,
    rightComposable: @Composable (ColumnScope.() -> Unit)? = null,
    rightWeight: Float = 0.1f,
    includeDivider: Boolean = false
) {
    Header(
        modifier = modifier,
        leftComposable = leftComposable,
        leftWeight = leftWeight,
        centerComposable = centerComposable,
        centerWeight = centerWeight,
        rightComposable = rightComposable,
        rightWeight = rightWeight
    )
    if (includeDivider) {
        BelvirexDSLDivider()
    }
}

/**
 * Shows the button-only sheet body on a light grey background.
 */
@Preview(
    name = "Primary action modal",
    locale = "en-rUS",
    showBackground = true,
    backgroundColor = 0xFFF8F8F8
)
@Composable
private fun PrimaryActionModalContentPreview() {
    BelvirexTheme {
        PrimaryActionModalContent(
            text = R.string.loyalty_redeem_reward,
            onClick = { }
        )
    }
}

@Preview(
    name = "Shipping Options Modal",
    locale = "en-rUS",
    showBackground = true,
    backgroundColor = 0xFFF8F8F8
)
/**
 * The sheet state starts as Expanded, so the preview shows the open sheet without any interaction.
 * The bottom-arranged column places it against the lower edge.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ShippingOptionsModalPreview() {
    BelvirexTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            ShippingOptionsModal(
                modalSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded),
                content = { }
            )
        }
    }
}

/**
 * Writing state.value triggers recomposition of any composable that reads this holder.
 */
internal fun setRewardOption(
    state: MutableState<RewardOption>,
    option: RewardOption
) {
    state.value = option
}

/**
 * Swaps which PlaygroundScreen bottom-sheet modal value the given state holds, so its readers
 * recompose with the new value.
 */
private fun setBottomSheetModals(
    state: MutableState<PlaygroundScreen.Modals.BottomSheetModals>,
    modals: PlaygroundScreen.Modals.BottomSheetModals
) {
    state.value = modals
}
