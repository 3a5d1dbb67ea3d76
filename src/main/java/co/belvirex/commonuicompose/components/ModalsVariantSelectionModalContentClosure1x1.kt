package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * Header title for variant selection modal.
 */
internal class ModalsVariantSelectionModalContentClosure1x1(
    private val headerText: Int
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        columnScope: ColumnScope
    ) {
        Text(
            text = stringResource(headerText),
            style = BelvirexTheme.typography.h2
        )
    }
}
