package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Header action for variant selection modal.
 */
internal fun variantSelectionHeaderAction(
    headerActionText: Int,
    onHeaderActionClicked: () -> Unit
): @Composable ColumnScope.() -> Unit = {
    ExtraSmallButton(
        text = stringResource(headerActionText),
        onClick = onHeaderActionClicked
    )
}
