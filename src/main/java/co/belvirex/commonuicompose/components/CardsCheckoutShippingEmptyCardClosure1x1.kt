package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.R

/** "Add" button shown in the empty shipping card. */
internal class CardsCheckoutShippingEmptyCardClosure1x1(
    private val onClick: () -> Unit,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        BelvirexTextButton(
            text = stringResource(R.string.checkout_add),
            onClick = onClick
        )
    }
}
