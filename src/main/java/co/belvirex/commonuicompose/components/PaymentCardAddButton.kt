package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.R

/** "Add" button shown in the checkout payment card. */
internal fun paymentCardAddButton(
    onClick: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    BelvirexTextButton(
        text = stringResource(R.string.checkout_add),
        onClick = onClick
    )
}
