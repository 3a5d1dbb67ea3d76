/*
 * Provides the checkout line asking the shopper to add a billing address. It is drawn as a
 * TextLineOption in the secondary text color, with the open-book icon on the right.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.theme.BelvirexTheme

internal val addBillingAddressLine: @Composable ColumnScope.() -> Unit = {
    TextLineOption(
        labelText = stringResource(co.belvirex.commonuicompose.R.string.checkout_add_billing_address),
        labelStyle = BelvirexTheme.typography.mainText,
        labelColor = BelvirexTheme.colors.textColors.secondaryText,
        rightIcon = bookOpenIcon,
    )
}
