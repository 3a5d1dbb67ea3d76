/*
 * Builds a 138 dp wide product card for carousels. From top to bottom it shows an optional promo
 * strip, then the caller's image with up to two badges and a sold-out tag over it, then an
 * optional quick-add bar, and last the price row, a favorite icon, the name and supporting text.
 * CarouselProductLayout hands the price row to ProductPrice and each badge to Badge. All three
 * read spacing, colors, shapes and typography from BelvirexTheme. Each optional section is left
 * out when its argument is null, and badges and the banner are also left out when their
 * specifications say they are not visible.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

@Composable
fun CarouselProductLayout(
    productImage: @Composable () -> Unit,
    productPrice: String,
    productName: String?,
    onProductClicked: () -> Unit,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    productCompareAtPrice: String? = null,
    promoBannerComponent: PromoBannerComponent? = null,
    badgeComponentTop: BadgeComponent? = null,
    badgeComponentBottom: BadgeComponent? = null,
    badgeComponentBelow: BadgeComponent? = null,
    isOutOfStock: Boolean = false,
    showFavorite: Boolean = false,
    onFavoriteClicked: (() -> Unit)? = null,
    showQuickAdd: Boolean = false,
    onQuickAddClicked: (() -> Unit)? = null,
) {
    // The whole card is clickable and calls onProductClicked. The quick-add bar and the heart icon
    // have their own clickable modifiers, so taps on them run their own callbacks.
    BelvirexSurface(
        modifier = modifier
            .width(138.dp)
            .wrapContentHeight()
            .clickable {
                onProductClicked()
            }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only specifications.isVisible is checked before drawing the banner. When the banner
            // has no colors, it falls back to the theme's negative state color for the background
            // and white for the text.
            promoBannerComponent?.let { bannerComponent ->
                if (promoBannerComponent.specifications.isVisible) {
                    Text(
                        text = bannerComponent.text,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                promoBannerComponent.backgroundColor
                                    ?: BelvirexTheme.colors.stateColors.negative
                            ),
                        color = promoBannerComponent.textColor
                            ?: BelvirexTheme.colors.textColors.whiteText,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // Children of this clipped box are drawn in order, so the image is at the bottom, the
            // badge overlay is above it and the sold-out tag is on top. All of them are cut to the
            // button shape.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(BelvirexTheme.shapes.button),
                contentAlignment = Alignment.TopStart
            ) {
                productImage.invoke()
                // The top and bottom badges are aligned inside this padded overlay box, not inside
                // the image. This box fills the width, but its height comes from wrapping its own
                // badges.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(BelvirexTheme.spacing.grid.small),
                    contentAlignment = Alignment.TopStart
                ) {
                    badgeComponentTop?.let { topBadge ->
                        if (topBadge.specifications.isVisible) {
                            Badge(
                                modifier = Modifier.align(Alignment.TopCenter),
                                badgeIcon = topBadge.icon,
                                badgeText = topBadge.text,
                                badgeTextColor = topBadge.textColor
                            )
                        }
                    }
                    badgeComponentBottom?.let { bottomBadge ->
                        if (bottomBadge.specifications.isVisible) {
                            Badge(
                                modifier = Modifier.align(Alignment.BottomCenter),
                                badgeIcon = bottomBadge.icon,
                                badgeText = bottomBadge.text,
                                badgeTextColor = bottomBadge.textColor
                            )
                        }
                    }
                }
                // BottomStart here refers to the outer clipped box, so the tag sits at the
                // lower-left of the image area. It is drawn after the badge overlay.
                if (isOutOfStock) {
                    BelvirexTag(
                        textRes = R.string.common_sold_out,
                        tagColor = BelvirexTheme.colors.themeColors.accentColor,
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .clip(BelvirexTheme.shapes.button)
                    )
                }
            }
            // All three conditions must hold. For example, with showQuickAdd = true and a callback
            // but isOutOfStock = true, the bar is hidden, matching the sold-out tag shown above.
            if (showQuickAdd && onQuickAddClicked != null && !isOutOfStock) {
                // Only the bottom corners are rounded, so the flat top of the bar meets the image
                // edge above it.
                val shape = RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp)
                Text(
                    text = stringResource(R.string.collection_quick_add_plus),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(shape)
                        .background(Color.Black)
                        .padding(BelvirexTheme.spacing.grid.small)
                        .clickable {
                            onQuickAddClicked()
                        },
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = BelvirexTheme.typography.supportingText
                )
            }
            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
            Column(
                modifier = Modifier.padding(BelvirexTheme.spacing.grid.extraSmall),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This badge gets Badge's default Modifier, so it is placed at the column's start
                // like the other rows.
                badgeComponentBelow?.let { belowBadge ->
                    if (belowBadge.specifications.isVisible) {
                        Badge(
                            badgeIcon = belowBadge.icon,
                            badgeText = belowBadge.text,
                            badgeTextColor = belowBadge.textColor
                        )
                    }
                }
                // SpaceBetween puts the price at the left edge and the heart icon, when shown, at
                // the right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    ProductPrice(productPrice, productCompareAtPrice)
                    // The icon is drawn only when the flag is set and a callback exists. It has no
                    // content description and always uses the empty-heart drawable, whatever the
                    // favorite state.
                    if (showFavorite && onFavoriteClicked != null) {
                        Icon(
                            painter = painterResource(R.drawable.ic_empty_heart),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                onFavoriteClicked()
                            }
                        )
                    }
                }
                // The name and the supporting text share one color and style and stack in this
                // order. Either one is simply skipped when null.
                productName?.let { text ->
                    Text(
                        text = text,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                }

                supportingText?.let { text ->
                    Text(
                        text = text,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                }
            }
        }
    }
}

/**
 * Any non-null second value is treated as a markdown. For example, ProductPrice("$20", "$30")
 * draws "$20" in the discount color and "$30" beside it, gutter-spaced. When the second value is
 * null, only the main price is drawn, in the primary text color.
 */
@Composable
fun ProductPrice(
    productPrice: String,
    productPriceAdjustment: String?,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter)
    ) {
        Text(
            text = productPrice,
            color = if (productPriceAdjustment != null) BelvirexTheme.colors.textColors.discountColor
            else BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.mainText
        )
        // The adjusted price is shown struck through next to the main price
        productPriceAdjustment?.let { text ->
            Text(
                text = text,
                color = BelvirexTheme.colors.textColors.secondaryText,
                style = TextStyle(
                    fontStyle = BelvirexTheme.typography.mainText.fontStyle,
                    textDecoration = TextDecoration.LineThrough
                )
            )
        }
    }
}

/**
 * Used for image-overlay and below-image badges. CarouselProductLayout never passes
 * badgeBackgroundColor, so its badges have no background of their own.
 */
@Composable
fun Badge(
    modifier: Modifier = Modifier,
    badgeBackgroundColor: Color? = null,
    badgeIcon: (@Composable () -> Unit)? = null,
    badgeText: String? = null,
    badgeTextColor: Color? = null
) {
    // The background is added after the caller's modifiers, such as an align from the overlay box.
    // It is only added when a color is given, so a null color leaves the modifier unchanged.
    val badgeModifier = if (badgeBackgroundColor != null) {
        modifier.background(badgeBackgroundColor)
    } else {
        modifier
    }
    Row(
        modifier = badgeModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter)
    ) {
        // Icon and text are each optional and are spaced by the theme gutter. If both are null,
        // the Row is empty. Missing text color falls back to secondaryText.
        badgeIcon?.invoke()
        badgeText?.let { text ->
            Text(
                text = text,
                color = badgeTextColor ?: BelvirexTheme.colors.textColors.secondaryText,
                style = BelvirexTheme.typography.labelText
            )
        }
    }
}

@Preview
@Composable
fun CarouselProductLayoutPreview() {
    BelvirexTheme {
    }
}
