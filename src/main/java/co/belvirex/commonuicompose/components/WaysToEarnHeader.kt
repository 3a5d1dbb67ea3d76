/*
 * Header content for a lazy-list item. It emits, in this order, a medium spacer, a centered row
 * with the loyalty icon and the "ways to earn" title, another medium spacer and a divider. The row
 * takes the full width and centers its children both horizontally and vertically.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Loyalty "ways to earn" header row followed by a divider.
internal val waysToEarnHeader: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.size(BelvirexTheme.spacing.grid.medium))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The loyalty icon is shown at the medium icon size and tinted with the secondary icon
        // color.
        Icon(
            painter = painterResource(R.drawable.ic_loyalty),
            contentDescription = null,
            modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium),
            tint = BelvirexTheme.colors.fixedColors.secondaryIcon
        )
        // size fixes the spacer's width to the small grid step, and the later fillMaxWidth cannot
        // widen it past that. It therefore leaves a small gap between the icon and the title.
        Spacer(
            modifier = Modifier.size(BelvirexTheme.spacing.grid.small).fillMaxWidth()
        )
        // The title uses the h3 style in the primary text color.
        Text(
            text = stringResource(R.string.loyalty_ways_to_earn_extra),
            color = BelvirexTheme.colors.textColors.primaryText,
            style = BelvirexTheme.typography.h3
        )
    }
    Spacer(Modifier.size(BelvirexTheme.spacing.grid.medium).fillMaxWidth())
    BelvirexDSLDivider()
}
