/*
 * Provides the checkout line asking the shopper to add shipping info. It is drawn as a
 * TextLineOption in the secondary text color, with the shipping icon on the right.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.theme.BelvirexTheme

internal val addShippingInfoLine: @Composable ColumnScope.() -> Unit = {
    TextLineOption(
        labelText = stringResource(id = R.string.checkout_add_shipping_info),
        labelStyle = BelvirexTheme.typography.mainText,
        labelColor = BelvirexTheme.colors.textColors.secondaryText,
        rightIcon = shippingIcon,
    )
}
