package co.belvirex.commonuicompose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Launch
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * This is used only as the vertical outer spacing of the Small, Medium and Large buttons. Their
 * horizontal padding is 0.
 */
private val DEFAULT_PADDING = 16.dp
/**
 * Extra small button
 * @param text text of button
 * @param onClick onClick handler
 * @param modifier modifier
 * @param colors colors
 */
@Composable
fun ExtraSmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors : ButtonColors = BelvirexDSLButtonDefaults.colors,
) {
    // Padding added to the caller's modifier goes on the outside of the button, so it acts as
    // surrounding space of 25dp per side and 8dp above and below. The button itself takes no fixed
    // width.
    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier
            .padding(horizontal = 25.dp, vertical = 8.dp),
        icon = null,
        colors = colors
    )
}

/**
 * Small button
 * @param icon icon of button
 * @param text text of button
 * @param onClick onClick handler
 * @param modifier modifier
 * @param enabled enabled
 * @param colors colors
 */
@Composable
fun SmallButton(
    icon: ImageVector?,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors : ButtonColors = BelvirexDSLButtonDefaults.colors,
) {
    // Padding comes before width, so the 167dp width belongs to the button itself. The 16dp above
    // and below sits outside it, so the vertical footprint is the button height plus 32dp. The
    // Medium (285dp) and Large (343dp) variants follow the same pattern.
    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier
            .padding(horizontal = 0.dp, vertical = DEFAULT_PADDING)
            .width(167.dp),
        enabled = enabled,
        icon = icon,
        colors = colors
    )
}

/**
 * Medium button
 * @param icon icon of button
 * @param text text of button
 * @param onClick onClick handler
 * @param modifier modifier
 * @param colors colors
 */
@Composable
fun MediumButton(
    icon: ImageVector?,
    text: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors : ButtonColors = BelvirexDSLButtonDefaults.colors,
) {
    // Text may be null here, which gives an icon-only button of fixed width.
    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier
            .padding(horizontal = 0.dp, vertical = DEFAULT_PADDING)
            .width(285.dp),
        icon = icon,
        colors = colors
    )
}

/**
 * Large button
 * @param text text of button
 * @param onClick onClick handler
 * @param modifier modifier
 * @param icon icon of button
 * @param colors colors
 */
@Composable
fun LargeButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    colors : ButtonColors = BelvirexDSLButtonDefaults.colors,
) {
    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier
            .padding(horizontal = 0.dp, vertical = DEFAULT_PADDING)
            .width(343.dp),
        icon = icon,
        colors = colors
    )
}

/**
 * Side by side buttons
 * @param leftIcon icon of left button
 * @param leftText text of left button
 * @param leftOnClick onClick handler of left button
 * @param rightIcon icon of right button
 * @param rightText text of right button
 * @param rightOnClick onClick handler of right button
 * @param modifier modifier
 * @param leftColors colors of left button
 * @param rightColors colors of right button
 */
@Composable
fun SideBySideButton(
    leftIcon: ImageVector?,
    leftText: String,
    leftOnClick: () -> Unit,
    rightIcon: ImageVector?,
    rightText: String,
    rightOnClick: () -> Unit,
    modifier: Modifier = Modifier,
    leftColors : ButtonColors = BelvirexDSLButtonDefaults.colors,
    rightColors : ButtonColors = BelvirexDSLButtonDefaults.colors,
) {
    // Both buttons are SmallButtons with no modifier, so each is always 167dp wide and enabled,
    // and the pair spans 334dp plus the gutter.
    SideBySideContainer(
        first = {
            SmallButton(
                icon = leftIcon,
                text = leftText,
                onClick = leftOnClick,
                colors = leftColors
            )
        },
        second = {
            SmallButton(
                icon = rightIcon,
                text = rightText,
                onClick = rightOnClick,
                colors = rightColors
            )
        },
        modifier = modifier
    )
}

/** Container to set 2 buttons side-by-side with gutter spacing in the middle
 * @param first composable content of left button
 * @param second composable content of right button
 * @param modifier modifier
 */
@Composable
fun SideBySideContainer(
    first: @Composable () -> Unit,
    second: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        first()
        // The gutter is the only space between the two slots, and there is none on their outer
        // edges.
        Spacer(Modifier.width(BelvirexTheme.spacing.gutter))
        second()
    }
}

/**
 * Secondary button
 * @param icon icon of button
 * @param text text of button
 * @param onClick onClick handler
 * @param modifier modifier
 */
@Composable
fun SecondaryButton(
    icon: ImageVector?,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The colors are rebuilt from the theme on every composition, so they follow theme changes.
    // Unlike the sized variants, no width or outer padding is set.
    val colors = ButtonDefaults.buttonColors(
        containerColor = BelvirexTheme.colors.fixedColors.outline,
        contentColor = BelvirexTheme.colors.textColors.secondaryText,
        disabledContainerColor = BelvirexTheme.colors.fixedColors.outline.copy(alpha = 0.12f).compositeOver(
            BelvirexTheme.colors.fixedColors.outline),
        disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated.copy(alpha = 0.12f),
    )

    BelvirexTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        icon = icon,
        colors = colors
    )
}

/**
 * Outlined button
 * @param text text inside the button
 * @param onClick button handler when clicked
 * @param modifier modifier
 * @param enabled button enabled
 * @param shape shape of button
 * @param elevation elevation of button
 * @param colors button colors
 * @param border button outline
 */
@Composable
fun BelvirexOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = BelvirexDSLButtonDefaults.shape,
    elevation: ButtonElevation = BelvirexDSLButtonDefaults.elevation,
    colors : ButtonColors = ButtonDefaults.buttonColors(
        containerColor = BelvirexTheme.colors.themeColors.primaryColor,
        contentColor = BelvirexTheme.colors.themeColors.accentColor,
        disabledContainerColor = BelvirexTheme.colors.themeColors.accentColor.copy(alpha = .1f),
        disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated,
    ),
    border: BorderStroke = ButtonDefaults.outlinedButtonBorder
) {
    // This button has text only and no icon slot. Callers can override the border, which defaults
    // to the Material outlined border.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = border
    ) {
        // The text style is provided here because OutlinedButton does not go through
        // BelvirexDSLButton's own style provision.
        ProvideTextStyle(BelvirexTheme.typography.mainText) {
            Text(text = text)
        }
    }
}

/**
 * Custom button with an optional icon and text
 * @param text text inside the button
 * @param onClick button handler when clicked
 * @param modifier modifier
 * @param enabled button enabled
 * @param iconDescription icon description resoruce id
 * @param icon image vector of icon inside the button
 * @param shape shape of button
 * @param elevation elevation of button
 * @param colors button colors
 */
@Composable
fun BelvirexTextButton(
    text: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @StringRes iconDescription: Int? = null,
    icon: ImageVector? = null,
    colors: ButtonColors = BelvirexDSLButtonDefaults.colors,
    shape: Shape = BelvirexDSLButtonDefaults.shape,
    elevation: ButtonElevation = BelvirexDSLButtonDefaults.elevation
) {
    BelvirexDSLButton(
        content = {
            if (icon != null) {
                // With no iconDescription the icon gets a null content description. stringResource
                // is called here, inside the composable content, because it reads resources from
                // the composition.
                val description = iconDescription?.let { stringResource(id = it) }
                Icon(
                    icon,
                    description,
                    Modifier.size(ButtonDefaults.IconSize)
                )
                // The gap is added only together with an icon, so a text-only button has its label
                // without a leading space.
                Spacer(Modifier.size(BelvirexTheme.spacing.gutter))
            }
            if (text != null) {
                ProvideTextStyle(BelvirexTheme.typography.mainText) {
                    Text(text = text)
                }
            }
        },
        onClick = onClick,
        colors = colors,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        elevation = elevation
    )
}

/**
 * Generic DSL button
 * @param content content inside the button
 * @param onClick button handler when clicked
 * @param colors button colors, the default DSL colors when null
 * @param modifier modifier
 * @param enabled button enabled
 * @param shape shape of button
 * @param elevation elevation of button
 */
@Composable
fun BelvirexDSLButton(
    content: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    colors: ButtonColors?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = BelvirexDSLButtonDefaults.shape,
    elevation: ButtonElevation = BelvirexDSLButtonDefaults.elevation,
) {
    // A null colors argument falls back to the default colors, so callers can pass null explicitly
    // and still get the standard look. The local deliberately shadows the parameter so the rest of
    // the body sees a non-null value.
    val colors = colors ?: BelvirexDSLButtonDefaults.colors
    Button(
        onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
    ) {
        ProvideTextStyle(BelvirexTheme.typography.mainText) {
            // The content runs with Button's RowScope as receiver, so callers can use Row
            // modifiers such as weight. It also inherits the mainText style provided just above.
            content(this@Button)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ButtonsPreview() {
    BelvirexTheme {
        Column(modifier = Modifier.fillMaxSize()) {

            LargeButton(text = "Large Button", onClick = { })
            SmallButton(
                icon = Icons.Default.Launch,
                text = "Small",
                onClick = { }
            )
            SideBySideButton(
                leftIcon = Icons.Default.Launch,
                leftText = "Small",
                leftOnClick = { },
                rightIcon = Icons.Default.Launch,
                rightText = "Small",
                rightOnClick = { },
            )

            Spacer(modifier = Modifier.height(20.dp))
            SecondaryButton(
                icon = Icons.Default.Launch,
                text = "Secondary",
                onClick = { }
            )

            Spacer(modifier = Modifier.height(20.dp))
            BelvirexOutlinedButton(text = "Outlined", onClick = { })

            Spacer(modifier = Modifier.height(20.dp))
            BelvirexTextButton(
                text = "Custom Button",
                icon = Icons.Default.Launch,
                onClick = { }
            )
            Spacer(modifier = Modifier.height(20.dp))
            // This is an icon-only button, and its description resource is the only accessible
            // label.
            BelvirexTextButton(
                icon = Icons.Default.Launch,
                iconDescription = R.string.belvirex_logo_description,
                text = null,
                onClick = { },
                colors = ButtonDefaults.buttonColors(
                    containerColor = BelvirexTheme.colors.fixedColors.outline,
                    contentColor = BelvirexTheme.colors.themeColors.primaryColor,
                    disabledContainerColor = BelvirexTheme.colors.fixedColors.outline.copy(0.12f).compositeOver(
                        BelvirexTheme.colors.fixedColors.outline
                    ),
                    disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated,
                ),
            )

            Spacer(modifier = Modifier.height(20.dp))
            // Passing colors = null exercises the fallback to the default DSL colors.
            BelvirexDSLButton(
                content = {
                    Text("Custom DSL Button")
                },
                onClick = { },
                colors = null,
                elevation = BelvirexDSLButtonDefaults.elevation,
            )

            Spacer(modifier = Modifier.height(20.dp))
            BelvirexTextButton(
                text = "Horizontal Padding Offset",
                icon = Icons.Default.Launch,
                onClick = { },
            )
            Spacer(modifier = Modifier.height(20.dp))
            BelvirexTextButton(
                icon = Icons.Default.Launch,
                iconDescription = R.string.belvirex_logo_description,
                text = null,
                onClick = { },
                colors = ButtonDefaults.buttonColors(
                    containerColor = BelvirexTheme.colors.fixedColors.outline,
                    contentColor = BelvirexTheme.colors.textColors.secondaryText,
                    disabledContainerColor = BelvirexTheme.colors.fixedColors.outline.copy(0.12f).compositeOver(
                        BelvirexTheme.colors.fixedColors.outline
                    ),
                    disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated,
                ),
            )
        }
    }
}
