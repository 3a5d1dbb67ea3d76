package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Header action for variant selection modal.
 */
internal class ModalsVariantSelectionModalContentClosure1x2(
    private val headerActionText: Int,
    private val onHeaderActionClicked: () -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        columnScope: ColumnScope
    ) {
        ExtraSmallButton(
            text = stringResource(headerActionText),
            onButtonClicked = onHeaderActionClicked
        )
    }
}
