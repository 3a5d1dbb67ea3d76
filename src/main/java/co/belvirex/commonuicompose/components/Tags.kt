/*
 * Holds the colored text tag and the promo banner data model. The banner is a Component, so it
 * carries Specifications that include visibility.
 */
package co.belvirex.commonuicompose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.components.internal.Component
import co.belvirex.commonuicompose.components.internal.Specifications
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * A short label on a colored background, e.g. "Sold out".
 */
@Composable
fun BelvirexTag(
    @StringRes textRes: Int,
    tagColor: Color,
    modifier: Modifier = Modifier
) {
    // The background is applied before the padding, so the tag color also fills the padding around
    // the text. The text is white, so tagColor needs enough contrast for the label to be readable.
    Text(
        text = stringResource(textRes),
        modifier = modifier
            .background(tagColor)
            .padding(
                horizontal = BelvirexTheme.spacing.grid.small,
                vertical = BelvirexTheme.spacing.grid.extraSmall
            ),
        color = BelvirexTheme.colors.textColors.whiteText,
        style = BelvirexTheme.typography.labelText
    )
}

/**
 * A promotional banner shown above a product.
 */
data class PromoBannerComponent(
    override val specifications: Specifications,
    val text: String,
    val backgroundColor: Color? = null,
    val textColor: Color? = null,
) : Component
