package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Header title for variant selection modal.
 */
internal fun variantSelectionHeaderText(
    headerText: Int
): @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(headerText),
        style = BelvirexTheme.typography.h2
    )
}
