/*
 * Provides the small right-arrow icon for a billing line. It is tinted with the theme's fixed
 * secondary icon color and sized to the small icon dimension.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

internal val billingLineArrowIcon: @Composable ColumnScope.() -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_right_arrow),
        contentDescription = null,
        tint = BelvirexTheme.colors.fixedColors.secondaryIcon,
        modifier = Modifier.size(BelvirexTheme.dimensions.icons.small),
    )
}
