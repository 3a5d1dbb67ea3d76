/*
 * Lays out the list rows and card lines used by the checkout, account and review cards. Five
 * TextLineOption overloads, told apart by the name of their first parameter, each map their
 * parameters onto the private TextLine. TextLine draws an optional leading slot, a weighted text
 * column with an optional sub text, an optional trailing slot and an optional divider, and makes
 * the whole block clickable when it has a click handler. The other composables build their rows
 * directly from theme tokens. CheckboxOption keeps no state of its own.
 */
package co.belvirex.commonuicompose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Number of star icons RatingOverview draws, whatever rating text it is given.
 */
private const val RATING_STARS = 5

/**
 * A line of text with an optional end icon.
 *
 * @param text The text of the line.
 * @param drawableEndId The icon drawn at the end of the line.
 * @param drawableEndTint The tint of the end icon.
 */
@Composable
fun TextLineOption(
    text: String,
    modifier: Modifier = Modifier,
    @DrawableRes drawableEndId: Int? = null,
    drawableEndTint: Color = Color.Unspecified,
) {
    // The end icon is drawn only when drawableEndId is non-null. Its default Unspecified tint
    // leaves the drawable's own colors.
    TextLine(
        text = text,
        modifier = modifier,
        textStyle = BelvirexTheme.typography.mainText,
        textColor = BelvirexTheme.colors.textColors.primaryText,
        trailing = drawableEndId?.let { iconId ->
            { TextLineIcon(iconId = iconId, tint = drawableEndTint) }
        }
    )
}

/**
 * A line of text with optional leading content, trailing icon and divider below it.
 */
@Composable
fun TextLineOption(
    mainText: String,
    modifier: Modifier = Modifier,
    mainTextStyle: TextStyle = BelvirexTheme.typography.mainText,
    mainTextColor: Color = BelvirexTheme.colors.textColors.primaryText,
    @DrawableRes trailingIcon: Int? = null,
    leading: (@Composable () -> Unit)? = null,
    addDivider: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Here the trailing icon always gets the secondary icon tint, whereas the first overload lets
    // the caller choose the tint.
    TextLine(
        text = mainText,
        modifier = modifier,
        textStyle = mainTextStyle,
        textColor = mainTextColor,
        leading = leading,
        trailing = trailingIcon?.let { iconId ->
            { TextLineIcon(iconId = iconId, tint = BelvirexTheme.colors.fixedColors.secondaryIcon) }
        },
        addDivider = addDivider,
        onClick = onClick
    )
}

/**
 * A label with optional content on its right.
 */
@Composable
fun TextLineOption(
    labelText: String,
    modifier: Modifier = Modifier,
    labelStyle: TextStyle = BelvirexTheme.typography.mainText,
    labelColor: Color = BelvirexTheme.colors.textColors.primaryText,
    rightIcon: (@Composable () -> Unit)? = null,
) {
    // rightIcon is passed straight through as the trailing slot, so any composable can sit at the
    // end, not only an icon.
    TextLine(
        text = labelText,
        modifier = modifier,
        textStyle = labelStyle,
        textColor = labelColor,
        trailing = rightIcon
    )
}

/**
 * A title with a subtitle below it and optional trailing content.
 */
@Composable
fun TextLineOption(
    titleText: String,
    modifier: Modifier = Modifier,
    subTitleText: String? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    onClicked: (() -> Unit)? = null,
) {
    // When given, the subtitle is drawn under the title by TextLine in secondary color and
    // supporting style.
    TextLine(
        text = titleText,
        modifier = modifier,
        textStyle = BelvirexTheme.typography.mainText,
        textColor = BelvirexTheme.colors.textColors.primaryText,
        subText = subTitleText,
        trailing = trailingContent,
        onClick = onClicked
    )
}

/**
 * A title with an optional leading icon slot and an optional trailing icon.
 */
@Composable
fun TextLineOption(
    title: String?,
    modifier: Modifier = Modifier,
    leadingIconSlot: (@Composable () -> Unit)? = null,
    @DrawableRes trailingIconId: Int? = null,
    trailingIconSize: Dp = BelvirexTheme.dimensions.icons.medium,
    showTrailingIcon: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // title may be null; TextLine then draws no main text, and the row holds only its slots.
    TextLine(
        text = title,
        modifier = modifier,
        textStyle = BelvirexTheme.typography.mainText,
        textColor = BelvirexTheme.colors.textColors.primaryText,
        leading = leadingIconSlot,
        trailing = trailingIconId?.takeIf { showTrailingIcon }?.let { iconId ->
            {
                // Reached only when trailingIconId is non-null and showTrailingIcon is true.
                // takeIf turns the id into null otherwise, so passing an id alone shows nothing.
                // The size defaults to the medium icon size, larger than TextLineIcon's small
                // default.
                TextLineIcon(
                    iconId = iconId,
                    tint = BelvirexTheme.colors.fixedColors.secondaryIcon,
                    size = trailingIconSize
                )
            }
        },
        onClick = onClick
    )
}

@Composable
private fun TextLine(
    text: String?,
    modifier: Modifier,
    textStyle: TextStyle,
    textColor: Color,
    subText: String? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    addDivider: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // The clickable modifier comes after the caller's modifier, so any padding the caller passes
    // lies outside the tap area and ripple. A null onClick leaves the row without click handling.
    val clickModifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    Column(modifier = modifier.then(clickModifier)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = BelvirexTheme.spacing.grid.small),
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
            verticalAlignment = Alignment.CenterVertically
        ) {
            leading?.invoke()
            // In a Row the unweighted leading and trailing slots are measured first at their own
            // size. This weighted column then gets all the width that is left.
            Column(modifier = Modifier.weight(1f)) {
                // Null text is skipped entirely, so it takes no line height.
                text?.let {
                    Text(
                        text = it,
                        color = textColor,
                        style = textStyle
                    )
                }
                subText?.let {
                    Text(
                        text = it,
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                }
            }
            trailing?.invoke()
        }
        // The divider sits below the padded row, inside the clickable column and across its full
        // width, so a tap on it also counts as a click.
        if (addDivider) {
            BelvirexDSLDivider()
        }
    }
}

/**
 * A fixed-size icon with no content description, so screen readers skip it.
 */
@Composable
private fun TextLineIcon(
    @DrawableRes iconId: Int,
    tint: Color,
    size: Dp = BelvirexTheme.dimensions.icons.small,
) {
    Icon(
        painter = painterResource(id = iconId),
        contentDescription = null,
        tint = tint,
        modifier = Modifier.size(size)
    )
}

/**
 * A card line with an optional title and tag, a leading and a trailing slot, and extra content below them.
 *
 * @param leadingLine Content on the start side of the line.
 * @param titleRes Title of the line; [headingText] is the same title under another name.
 * @param tagText Text of a tag shown next to the title.
 * @param tagColor Color of the tag.
 * @param trailingLine Content on the end side of the line.
 * @param content Content below the line.
 */
@Composable
fun DynamicCardLineOption(
    leadingLine: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int? = null,
    @StringRes headingText: Int? = null,
    @StringRes tagText: Int? = null,
    tagColor: Color? = null,
    trailingLine: (@Composable ColumnScope.() -> Unit)? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // titleRes takes priority, and headingText is used only when titleRes is null. If both are
    // null, no title is drawn.
    val title = titleRes ?: headingText
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(BelvirexTheme.spacing.grid.medium)
    ) {
        // The header row and the small spacer after it appear only when there is a title or a tag.
        // A line with neither starts straight with the leading content.
        if (title != null || tagText != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                title?.let {
                    Text(
                        text = stringResource(it),
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.h3
                    )
                }
                // Without a tagColor, the tag falls back to the theme accent color.
                tagText?.let {
                    BelvirexTag(
                        textRes = it,
                        tagColor = tagColor ?: BelvirexTheme.colors.themeColors.accentColor,
                        modifier = Modifier
                    )
                }
            }
            Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.small))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The leading column takes the width the trailing column leaves. Trailing content
            // keeps its natural width and is aligned to the end.
            Column(
                modifier = Modifier.weight(1f),
                content = leadingLine
            )
            trailingLine?.let { trailing ->
                Column(
                    horizontalAlignment = Alignment.End,
                    content = trailing
                )
            }
        }
        // Extra content runs in the outer column's scope, so it stacks under the line within the
        // same padding.
        content?.invoke(this)
    }
}

/**
 * A checkbox followed by its label.
 */
@Composable
fun CheckboxOption(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    @StringRes textResId: Int,
    modifier: Modifier = Modifier,
) {
    // The checked state belongs to the caller. The box shows only what checked says, so
    // onCheckedChange has to update the caller's state for a tap to become visible.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = BelvirexTheme.spacing.grid.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The box is accent-colored when checked and deactivated-colored when unchecked, with the
        // primary theme color for the check mark.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = BelvirexTheme.colors.themeColors.accentColor,
                uncheckedColor = BelvirexTheme.colors.fixedColors.deactivated,
                checkmarkColor = BelvirexTheme.colors.themeColors.primaryColor
            )
        )
        Text(
            text = stringResource(textResId),
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.mainText
        )
    }
}

/**
 * A full address (name, street, state) with an optional icon at the end.
 */
@Composable
fun FullAddressOption(
    state: String,
    name: String,
    street: String,
    modifier: Modifier = Modifier,
    @DrawableRes endIcon: Int? = null,
    endIconTint: Color = BelvirexTheme.colors.fixedColors.secondaryIcon,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    showRightIcon: Boolean = false,
) {
    // verticalAlignment defaults to Top, so an end icon lines up with the name line unless the
    // caller passes another alignment.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(BelvirexTheme.spacing.grid.medium),
        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
        verticalAlignment = verticalAlignment
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = name,
                color = BelvirexTheme.colors.textColors.primaryText,
                style = BelvirexTheme.typography.mainText
            )
            Text(
                text = street,
                color = BelvirexTheme.colors.textColors.secondaryText,
                style = BelvirexTheme.typography.supportingText
            )
            Text(
                text = state,
                color = BelvirexTheme.colors.textColors.secondaryText,
                style = BelvirexTheme.typography.supportingText
            )
        }
        // Both conditions are needed: showRightIcon with a null endIcon, or an endIcon with
        // showRightIcon false, draws no icon.
        if (showRightIcon && endIcon != null) {
            Icon(
                painter = painterResource(id = endIcon),
                contentDescription = null,
                tint = endIconTint,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
            )
        }
    }
}

/**
 * A payment card shown by its brand, its last digits and its expiration date.
 */
@Composable
fun MaskedCardOption(
    @DrawableRes cardProviderBranding: Int,
    cardCheckDigits: String,
    cardExpDate: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = cardProviderBranding),
            contentDescription = null,
            modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
        )
        // The given digits are shown after four mask dots, unchanged: "4242" becomes "•••• 4242".
        Text(
            text = "•••• $cardCheckDigits",
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.mainText
        )
        Text(
            text = cardExpDate,
            color = BelvirexTheme.colors.textColors.secondaryText,
            style = BelvirexTheme.typography.supportingText
        )
    }
}

/**
 * The amounts of an order: subtotal ([label]), shipping [fee], [tax], [discount] and [total].
 */
@Composable
fun PaymentSummary(
    label: String,
    fee: String,
    tax: String,
    discount: String,
    discountCode: String,
    discountCount: Int,
    total: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.small)
    ) {
        PaymentSummaryLine(stringResource(R.string.checkout_summary_subtotal), label)
        PaymentSummaryLine(stringResource(R.string.common_shipping), fee)
        PaymentSummaryLine(stringResource(R.string.checkout_summary_tax), tax)
        // The discount label takes discountCode as a format argument. Its value gets a leading
        // minus sign and the discount color, so discount "5.00" shows as "-5.00".
        PaymentSummaryLine(
            stringResource(R.string.checkout_summary_discount, discountCode),
            "-$discount",
            valueColor = BelvirexTheme.colors.textColors.discountColor
        )
        // The total label joins the total string and an item-count plural with a space.
        // discountCount both picks the plural form and fills in the count. Both sides of this line
        // use the larger h3 style.
        PaymentSummaryLine(
            text = stringResource(R.string.checkout_summary_total) + " " +
                pluralStringResource(R.plurals.common_plurals_items_count, discountCount, discountCount),
            value = total,
            style = BelvirexTheme.typography.h3
        )
    }
}

@Composable
private fun PaymentSummaryLine(
    text: String,
    value: String,
    valueColor: Color = BelvirexTheme.colors.textColors.primaryText,
    style: TextStyle = BelvirexTheme.typography.mainText,
) {
    // The label sits at the start and the value at the end of the full width. The label is always
    // in secondary text color, while the value color can be set.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = BelvirexTheme.colors.textColors.secondaryText,
            style = style
        )
        Text(
            text = value,
            color = valueColor,
            style = style
        )
    }
}

/**
 * Star rating row with the reviewer's name.
 *
 * @param ratingCount Text shown after the stars, e.g. the rating or the number of ratings.
 * @param reviewer Name of the reviewer.
 */
@Composable
fun RatingOverview(
    ratingCount: String?,
    reviewer: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.grid.extraSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Always five filled accent stars; the rating text does not change how many are drawn or
        // filled.
        repeat(RATING_STARS) {
            Icon(
                imageVector = Icons.Filled.Star,
                contentDescription = null,
                tint = BelvirexTheme.colors.themeColors.accentColor,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.small)
            )
        }
        // A null ratingCount hides only this text; the stars and the reviewer still show.
        ratingCount?.let {
            Text(
                text = it,
                color = BelvirexTheme.colors.textColors.secondaryText,
                style = BelvirexTheme.typography.supportingText
            )
        }
        // The weighted spacer takes all spare width, which pushes the reviewer name to the end of
        // the row.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = reviewer,
            color = BelvirexTheme.colors.textColors.secondaryText,
            style = BelvirexTheme.typography.supportingText
        )
    }
}
