/*
 * Card composables for the design system. Every card here passes its content to BelvirexCard,
 * which sets the width, theme colors, shape, elevation and default text style. The two rewards
 * overview cards share the private RewardHeader: an image, a loyalty icon and the formatted
 * balance. The checkout cards build their rows with DynamicCardLineOption and line builder
 * functions, and take click callbacks with no arguments. CheckoutPaymentCard is the only card here
 * that keeps its own state: a remembered flag that chooses between a billing address checkbox and
 * an add button.
 */
package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.LinkItem
import co.belvirex.commonuicompose.data.Product
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Lays out the rating overview, review title and review body inside the shared card.
@Composable
fun RatingCard(
    reviewer: String,
    reviewTitle: String,
    reviewBody: String,
    modifier: Modifier = Modifier,
    ratingCount: String? = null,
) {

        // No fillMaxWidth argument is passed, so BelvirexCard adds width(343.dp) after whatever
        // the caller's modifier holds.
        BelvirexCard(
            modifier = modifier
        ) {
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = BelvirexTheme.spacing.grid.medium,
                            vertical = BelvirexTheme.spacing.grid.small
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The arguments are positional, with the count first and the reviewer second.
                    // ratingCount may be null, which is its default, and it is passed on as is.
                    RatingOverview(
                        ratingCount,
                        reviewer
                    )

                    // This gap of grid.medium height separates the rating overview from the title.
                    // The smaller grid.small gap further down keeps the title and body visually
                    // grouped.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .size(BelvirexTheme.spacing.grid.medium)
                    )

                    Text(
                        text = reviewTitle,
                        modifier = Modifier.fillMaxWidth(),
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.mainText
                    )

                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .size(BelvirexTheme.spacing.grid.small)
                    )

                    // The body uses the secondary color and supportingText so that it reads as
                    // subordinate to the title above it.
                    Text(
                        text = reviewBody,
                        modifier = Modifier.fillMaxWidth(),
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                }
            }
        }

// Reward cards built on top of BelvirexCard:
// WaysToEarnCard lists the reward options, and RewardsOverviewCard shows a balance and tier.
@Composable
fun RewardsOverviewCard(
    @DrawableRes image: Int,
    balance: String,
    rewardTier: String,
    modifier: Modifier = Modifier
) {
    // The Column has no padding, so the horizontal spacing comes from RewardHeader and the
    // centered text. The spacers provide the vertical spacing.
    BelvirexCard(modifier = modifier) {
        Column {
            // RewardHeader is shared with RewardsOverviewWithBarCard, so a change to it changes
            // both cards.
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

            // This trailing spacer is the only space below the tier text, because neither the
            // Column nor the card adds bottom padding.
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
        // The list content comes from waysToEarnItems as a LazyListScope builder. Both callbacks
        // take no parameters, so a handler receives no information about which option or control
        // was tapped.
        LazyColumn(
            content = waysToEarnItems(
                rewardOptions = rewardOptions,
                onRewardOptionClick = onRewardOptionClick,
                onViewMoreClick = onViewMoreClick
            )
        )
    }
}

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
            // The header is drawn edge to edge. Only the tier section below the divider gets the
            // grid.medium padding.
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
                // SpaceBetween pushes the tier name to the left edge and the raw balance string to
                // the right edge. The same balance also appears formatted in the header.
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
                    // The plural form is chosen by rewardTierLevelCap, not by the current level.
                    // The format arguments are the level followed by the cap. For example, a level
                    // of 2 and a cap of 5 pick the form for a count of 5 and format it with 2 and
                    // 5.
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
                    // Only the progress cap is formatted into this label. The current progress is
                    // shown visually by the bar below.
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
                // Progress is the balance parsed as a float divided by the progress cap. For
                // example, "250" with a cap of 1000 gives 0.25. Any balance that toFloatOrNull
                // cannot parse, such as "1,250" or "$250", counts as 0, so the bar shows empty.
                LinearProgressIndicator(
                    progress = (balance.toFloatOrNull() ?: 0f) / rewardTierProgressCap,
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

/**
 * The header is shared by both rewards overview cards. It shows a 136dp high decorative image
 * across the full width. Below that, a centered row holds the loyalty icon and the balance
 * inserted into the card_subscription_balance string.
 */
@Composable
private fun RewardHeader(
    image: Int,
    balance: String,
    modifier: Modifier = Modifier
) {
    BelvirexSurface(modifier = modifier) {
        // contentDescription is null, so accessibility services skip the image. The balance text
        // below carries the meaning.
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            modifier = Modifier
                .height(136.dp)
                .fillMaxWidth()
        )
        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxWidth()
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_loyalty),
                contentDescription = null,
                tint = BelvirexTheme.colors.fixedColors.secondaryIcon,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
            )
            // In this Row, the spacer is the small gap between the loyalty icon and the balance
            // text.
            Spacer(
                modifier = Modifier
                    .size(BelvirexTheme.spacing.grid.small)
                    .fillMaxWidth()
            )

            Text(
                text = stringResource(R.string.card_subscription_balance, balance),
                style = BelvirexTheme.typography.h2,
                color = BelvirexTheme.colors.textColors.primaryText
            )
        }
    }
}

/**
 * The card is given a fixed 300 by 300 size with default elevation, to compare against
 * ElevatedCardPreview.
 */
@DevicePreviews
@Composable
fun RegularCardPreview() {
    BelvirexPreview {
        BelvirexCard(modifier = Modifier.size(300.dp, 300.dp)) {
            Text(text = "this is a sample card")
        }
    }
}

@DevicePreviews
@Composable
fun ElevatedCardPreview() {
    BelvirexPreview {
        // elevated = true raises the resting elevation to the pressed level. All other card
        // settings stay the same as in RegularCardPreview.
        BelvirexCard(modifier = Modifier.size(300.dp, 300.dp), elevated = true) {
            Text(text = "this is a sample card")
        }
    }
}

/**
 * The sections stack in this order: an order notes row, a divider, the payment breakdown, a
 * divider, then a horizontal product strip. The names differ at the boundary: subtotal is passed
 * as label, shipping as fee and count as discountCount.
 */
@Composable
fun OrderSummary(
    subtotal: String,
    shipping: String,
    tax: String,
    discount: String,
    discountCode: String,
    count: Int,
    total: String,
    products: List<Product>,
    modifier: Modifier = Modifier,
    onProductClicked: () -> Unit
) {
    BelvirexCard(modifier = modifier) {
        // Only the label and a trailing arrow tinted with the secondary text color are passed,
        // with no click handler argument.
        TextLineOption(
            text = stringResource(id = R.string.checkout_notes_add_order_notes),
            modifier = Modifier.padding(
                vertical = BelvirexTheme.spacing.grid.medium,
                horizontal = BelvirexTheme.spacing.grid.medium
            ),
            drawableEndId = R.drawable.ic_right_arrow,
            drawableEndTint = BelvirexTheme.colors.textColors.secondaryText
        )

        BelvirexDSLDivider()

        PaymentSummary(
            label = subtotal,
            fee = shipping,
            tax = tax,
            discount = discount,
            discountCode = discountCode,
            discountCount = count,
            total = total,
            modifier = Modifier.padding(
                horizontal = BelvirexTheme.spacing.grid.medium,
                vertical = BelvirexTheme.spacing.grid.medium
            )
        )

        BelvirexDSLDivider()

        // The product strip scrolls horizontally inside the card, with gutter spacing between
        // items and grid.medium padding around it.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
            modifier = Modifier.padding(
                horizontal = BelvirexTheme.spacing.grid.medium,
                vertical = BelvirexTheme.spacing.grid.medium
            )
        ) {
            // No key is given, so items are tracked by position in the list.
            items(products) {
                Product(
                    modifier = Modifier
                        .size(BelvirexTheme.dimensions.product.width, BelvirexTheme.dimensions.product.height)
                        .clickable {
                            onProductClicked.invoke()
                        },
                    product = it
                )
            }
        }
    }
}

@DevicePreviews
@Composable
private fun OrderSummaryPreview() {
    BelvirexPreview {
        OrderSummary(
            subtotal = "80.00", shipping = "8.00", tax = "0.00", discount = "12.32", discountCode = "Promo Code", count = 2, total = "100.00", products = listOf(
                Product(
                    0, "", "Kitchen Equipment", "$839.99", "$1299.99", "35% off. Today only!"
                ),
                Product(
                    0, "", "Gucci Pregnancy Profile", "$300.00", "$1339.99", "Pay 200% less Today!"
                ),
                Product(
                    0, "", "iPhone 30.0", "$389.99", "$2399.99", "X2 up on red phone!"
                ),
                Product(
                    0, "", "Samsung Fridge 4.90m", "$403.99", "$4367.99", "Save 340$ today!"
                )
            )
        ) {
            // no-op
        }
    }
}

@Composable
fun CheckoutShippingEmptyCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The modifier is passed positionally as BelvirexCard's first parameter. The card itself is
    // not clickable, so onClick is reached only through the add button built by
    // shippingCardAddButton.
    BelvirexCard(modifier) {
        // The arguments are positional: an empty leading line, a plain Modifier, then the shipping
        // title resource, with the add button supplied as the named content slot.
        DynamicCardLineOption(
            {},
            Modifier,
            R.string.common_shipping,
            content = shippingCardAddButton(onClick),
        )
    }
}

@Composable
fun CheckoutShipToStoreCard(
    mainText: String,
    modifier: Modifier = Modifier,
    tagText: Int? = null,
    tagColor: Color? = null,
    onClick: () -> Unit,
) {
    // clickable is applied to the caller's modifier before BelvirexCard adds its width, so the
    // whole card surface triggers onClick.
    BelvirexCard(modifier.clickable { onClick() }) {
        // tagText and tagColor are nullable and are passed on unchanged to DynamicCardLineOption.
        DynamicCardLineOption(
            shipToStoreLine(mainText),
            titleRes = R.string.checkout_ship_to_store,
            tagText = tagText,
            tagColor = tagColor,
        )
    }
}

@Composable
fun CheckoutSubscriptionFrequencyCard(
    interval: Int,
    unit: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole card is clickable. The empty trailing lambda supplies DynamicCardLineOption's last
    // parameter with no content.
    BelvirexCard(modifier.clickable { onClick() }) {
        DynamicCardLineOption(
            subscriptionFrequencyLine(interval, unit),
            titleRes = R.string.subscriptions_frequency
        ) {
        }
    }
}

/**
 * Displays a summary of the chosen shipping charge with a fixed "Checked" icon. Leading and trailing slots
 * are built with parameterized inputs.
 *
 * @param leadingText The text for the leading line.
 * @param trailingText The text for the trailing line.
 * @param modifier The modifier for the card. Defaults to Modifier.
 */
@Composable
fun CheckoutShippingChargeSelectionCard(
    leadingText: String,
    trailingText: String,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(
        modifier = modifier,
    ) {
        // Only the start edge gets padding, by the theme margin. The line option after the icon
        // keeps its own internal padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = BelvirexTheme.spacing.margin),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // No tint is given, so the icon uses the current content color, which Card sets to the
            // accentColor from BelvirexCard.
            Icon(
                painter = painterResource( R.drawable.ic_checkmark),
                contentDescription = null,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
            )
            DynamicCardLineOption(
                modifier = Modifier,
                leadingLine = shippingChargeLeadingText(leadingText),
                headingText = R.string.checkout_duties,
                trailingLine = shippingChargeTrailingText(trailingText)
            )
        }
    }
}

/**
 * A card that represents a payment selection on checkout
 *
 * @param cardProviderBranding Resource for card provider image. This will be used as card branding icon.
 * @param cardCheckDigits the check digits of the card
 * @param cardExpDate the expiration date of the card
 * @param isSameBillingAddress initial state of the same billing address option
 * @param onClick the callback for click events
 * @param modifier the modifier to apply to the card
 */
@Composable
fun CheckoutPaymentCard(
    @DrawableRes cardProviderBranding: Int,
    cardCheckDigits: String,
    cardExpDate: String,
    isSameBillingAddress: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BelvirexCard(
        modifier = modifier,
    ) {
        // The masked line is built from the branding drawable, the check digits and the expiry
        // date. The trailing slot is an empty lambda.
        DynamicCardLineOption(
            leadingLine = paymentCardMaskedLine(cardProviderBranding, cardCheckDigits, cardExpDate),
            headingText = R.string.checkout_payment,
            trailingLine = {},
        )

        BelvirexDSLDivider()

        // remember has no key, so isSameBillingAddress only sets the starting value. Later changes
        // to the parameter from the caller do not reach this state.
        val isSameBillingAddressChecked = remember { mutableStateOf( isSameBillingAddress )}

        // When the flag is false, an add button row that calls onClick is shown. When it is true,
        // the checkbox is shown. Unchecking the checkbox sets the flag to false, and the checkbox
        // is then replaced by the add button. No code in this card sets the flag back to true.
        if (!isSameBillingAddressChecked.value) {

            DynamicCardLineOption(
                leadingLine = {},
                trailingLine = paymentCardAddButton(onClick)
            )
        } else {

            // The change handler is remembered, keyed on the state holder, so recompositions reuse
            // the same lambda instance.
            CheckboxOption(
                checked= isSameBillingAddressChecked.value,
                onCheckedChange = remember(isSameBillingAddressChecked) {
                    { checked: Boolean -> isSameBillingAddressChecked.value = checked }
                },
                textResId = R.string.common_billing_address
            )
        }

    }
}

@Composable
fun EditAddressCard(
    name: String,
    street: String,
    state: String,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        // The arguments are positional in the order state, name, street, and the right-hand
        // checkmark is tinted with the accent color.
        FullAddressOption(
            state,
            name,
            street,
            endIcon = R.drawable.ic_checkmark,
            endIconTint = BelvirexTheme.colors.themeColors.accentColor,
            verticalAlignment = Alignment.CenterVertically,
            showRightIcon = true
        )

        // The card takes no callback, so this edit row is shown without any click handling. The
        // icon's contentDescription repeats the visible label.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(BelvirexTheme.spacing.grid.medium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_edit_icon),
                contentDescription = stringResource(R.string.subscriptions_edit_address),
                modifier = Modifier.size(ButtonDefaults.IconSize)
            )
            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.gutter))
            Text(
                text = stringResource(R.string.subscriptions_edit_address),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * A card component that displays a list of link items.
 *
 * @param links The list of [LinkItem] to be displayed.
 * @param onLinkClick The callback to be invoked when a link item is clicked.
 */
@Composable
fun LinkBlockCard(
    links: List<LinkItem>,
    onLinkClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        // LinkBlockItems builds the LazyListScope content. Every link shares the same no-argument
        // onLinkClick.
        LazyColumn(content = LinkBlockItems(links, onLinkClick))
    }
}

/**
 * Use for additional components as a wrapper
 *
 * @param modifier Additional modification needed
 * @param fillMaxWidth Fills the available width instead of the fixed 343dp width
 * @param elevated Raises the card to the pressed elevation
 * @param content Card content, rendered with the main text style
 */

@Composable
fun BelvirexCard(
    modifier: Modifier = Modifier,
    fillMaxWidth: Boolean = false,
    elevated: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    // The size is added after the caller's modifier. fillMaxWidth = true fills the available
    // width, and otherwise a fixed width of 343dp is applied.
    val composedModifier = if (fillMaxWidth) modifier.fillMaxWidth() else modifier.width(343.dp)

    // The container uses primaryColor and the content color is accentColor, which becomes the
    // default for icons and text inside the card. Both disabled colors are derived from the
    // deactivated color at 12% alpha, with the container version composited over the deactivated
    // color itself.
    Card(
        modifier = composedModifier,
        shape = BelvirexTheme.shapes.card,
        colors = CardDefaults.cardColors(
            containerColor = BelvirexTheme.colors.themeColors.primaryColor,
            contentColor = BelvirexTheme.colors.themeColors.accentColor,
            disabledContainerColor = BelvirexTheme.colors.fixedColors.deactivated.copy(alpha = 0.12f)
                .compositeOver(BelvirexTheme.colors.fixedColors.deactivated),
            disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated.copy(alpha = 0.12f)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = if (elevated) BelvirexTheme.elevation.pressed else BelvirexTheme.elevation.default,
            pressedElevation = BelvirexTheme.elevation.pressed,
            disabledElevation = BelvirexTheme.elevation.disabled
        ),
        border = null
    ) {
        // Any Text in the content that sets no style of its own inherits mainText.
        ProvideTextStyle(value = BelvirexTheme.typography.mainText) {
            content()
        }
    }
}

/**
 * These previews use BelvirexTheme directly on a white background, instead of the BelvirexPreview
 * wrapper used by the card previews above.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun RatingsPreview() {
    BelvirexTheme {
        Ratings()
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun SubscriptionsPreview() {
    BelvirexTheme {
        Subscriptions()
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun RewardsPreview() {
    BelvirexTheme {
        Rewards()
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun CheckoutPreview() {
    BelvirexTheme {
        Checkout()
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun MiscellaneousPreview() {
    BelvirexTheme {
        Miscellaneous()
    }
}
