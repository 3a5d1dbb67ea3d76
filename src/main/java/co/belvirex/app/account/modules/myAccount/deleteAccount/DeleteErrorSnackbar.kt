/*
 * Builds snackbar content that ignores the passed SnackbarData and always shows the fixed
 * delete-error text and close icon on the given error color.
 */
package co.belvirex.app.account.modules.myAccount.deleteAccount

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import co.belvirex.app.R
import co.belvirex.commonuicompose.components.BelvirexSnackbar

internal fun deleteErrorSnackbar(errorColor: Color): @Composable (SnackbarData) -> Unit = {
    BelvirexSnackbar(
        message = R.string.account_delete_error,
        backgroundColor = errorColor,
        icon = R.drawable.ic_close_border
    )
}
