/*
 * Builds card-style pieces for loyalty, orders, wishlists and products from the Belvirex theme
 * tokens. waysToEarnItems returns a LazyListScope extension lambda that a caller runs inside a
 * lazy list; it emits a header item, then a row and divider per reward option, then a "view more"
 * row, and both row kinds go through TextLineOption overloads. OrderTrackingCard and WishlistCard
 * wrap a row of image and texts in BelvirexCard, and the order card adds a progress bar derived
 * from a step count. Product stacks image, promo, price and name in a column whose image area
 * takes the spare height.
 */
package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.Product
import co.belvirex.commonuicompose.data.RewardOption
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Divisor that turns a count of finished order steps into a 0..1 fraction; it is a Float so that
 * dividing the Int status by it is not integer division.
 */
private const val ORDER_STATUS_STEPS = 4f

/**
 * Lazy list content of the "ways to earn" card: a header, one line per reward option and a "view more" line.
 */
fun waysToEarnItems(
    rewardOptions: List<RewardOption>,
    onRewardOptionClick: () -> Unit,
    onViewMoreClick: () -> Unit
): LazyListScope.() -> Unit = {
    item(content = waysToEarnHeader)
    items(count = rewardOptions.size) { index ->
        val rewardOption = rewardOptions[index]
        // Uses the titleText overload, so the subtitle sits under the title in secondary style.
        // The click callback takes no argument, so every option shares one handler. The horizontal
        // padding comes before the clickable modifier inside TextLine, so the padded margin is
        // outside the tap area.
        TextLineOption(
            titleText = rewardOption.mainText,
            modifier = Modifier.padding(horizontal = BelvirexTheme.spacing.grid.medium),
            subTitleText = rewardOption.supportingText,
            onClicked = onRewardOptionClick
        )
        // A divider follows every option, the last one included, which separates the list from the
        // "view more" row. With an empty list only the header and the "view more" row appear.
        BelvirexDSLDivider()
    }
    item {
        // Uses the mainText overload: the trailing arrow gets the secondary icon tint, and onClick
        // makes the whole row clickable.
        TextLineOption(
            mainText = stringResource(R.string.loyalty_ways_to_earn_view_more),
            modifier = Modifier.padding(horizontal = BelvirexTheme.spacing.grid.medium),
            mainTextColor = BelvirexTheme.colors.textColors.secondaryText,
            trailingIcon = R.drawable.ic_right_arrow,
            onClick = onViewMoreClick
        )
    }
}

/**
 * Order number, details and date with the order's progress.
 *
 * @param orderStatus How many of the order steps are done.
 */
@Composable
fun OrderTrackingCard(
    orderNumber: String,
    orderDetails: String,
    orderStatus: Int,
    orderDate: String,
    @DrawableRes image: Int,
    @DrawableRes tagIcon: Int,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(BelvirexTheme.spacing.grid.medium),
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = image),
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp)
                    .clip(BelvirexTheme.shapes.button)
            )
            // weight(1f) gives the texts all the width left after the 64 dp image and the gutter,
            // so long order details wrap instead of widening the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = orderNumber,
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText
                )
                Text(
                    text = orderDetails,
                    color = BelvirexTheme.colors.textColors.secondaryText,
                    style = BelvirexTheme.typography.supportingText
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.extraSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = tagIcon),
                        contentDescription = null,
                        tint = BelvirexTheme.colors.fixedColors.secondaryIcon,
                        modifier = Modifier.size(BelvirexTheme.dimensions.icons.small)
                    )
                    Text(
                        text = orderDate,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.labelText
                    )
                }
            }
        }
        // The lambda form of progress is read when the bar is drawn. The fraction is orderStatus
        // over four steps, clamped to 0..1: 3 gives 0.75, 6 gives 1.5 clamped to 1, and -1 gives
        // 0. Out-of-range counts therefore show an empty or a full bar.
        LinearProgressIndicator(
            progress = { (orderStatus / ORDER_STATUS_STEPS).coerceIn(0f, 1f) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(BelvirexTheme.spacing.grid.medium),
            color = BelvirexTheme.colors.themeColors.accentColor,
            trackColor = BelvirexTheme.colors.fixedColors.outline
        )
    }
}

/**
 * A wishlist shown by its image, name and number of items.
 */
@Composable
fun WishlistCard(
    @DrawableRes image: Int,
    name: String,
    numberOfItems: Int,
    modifier: Modifier = Modifier
) {
    BelvirexCard(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(BelvirexTheme.spacing.grid.medium),
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = image),
                contentDescription = null,
                modifier = Modifier.size(40.dp)
            )
            Column {
                Text(
                    text = name,
                    color = BelvirexTheme.colors.textColors.primaryText,
                    style = BelvirexTheme.typography.mainText
                )
                // numberOfItems is passed twice, once to choose the locale's plural form and once
                // as the format argument. For example, 1 selects the singular form and 3 the
                // plural form with 3 filled in.
                Text(
                    text = pluralStringResource(R.plurals.common_plurals_items_count, numberOfItems, numberOfItems),
                    color = BelvirexTheme.colors.textColors.secondaryText,
                    style = BelvirexTheme.typography.supportingText
                )
            }
        }
    }
}

/**
 * A product tile: image, promotion, prices and name.
 */
@Composable
fun Product(
    modifier: Modifier = Modifier,
    product: Product
) {
    // The image box below is weighted, so it takes whatever height the caller's modifier leaves
    // after the promo, price and name rows. The tile's height is therefore set by the caller.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.extraSmall)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(BelvirexTheme.shapes.button)
                .background(BelvirexTheme.colors.fixedColors.loading)
        ) {
            // 0 is never a valid Android resource id. A product with image 0 skips painterResource
            // and shows only the loading-colored background of the box.
            if (product.image != 0) {
                Image(
                    painter = painterResource(id = product.image),
                    contentDescription = product.name,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        Text(
            text = product.promo,
            color = BelvirexTheme.colors.textColors.discountColor,
            style = BelvirexTheme.typography.labelText
        )
        ProductPrice(
            productPrice = product.price,
            productPriceAdjustment = product.compareAtPrice
        )
        // Color.Unspecified lets the text take its color from the style or, failing that, from the
        // surrounding content color. maxLines = 1 with the default overflow cuts a long name at
        // the end of the line.
        Text(
            text = product.name,
            color = Color.Unspecified,
            style = BelvirexTheme.typography.supportingText,
            maxLines = 1
        )
    }
}
