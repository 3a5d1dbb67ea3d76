package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.theme.BelvirexTheme

@Composable
private fun BelvirexBottomSheetModalContent(
    modifier: Modifier = Modifier,
    sheetContent: @Composable () -> Unit,
) {
    val margin = BelvirexTheme.spacing.margin

    Column(
        modifier = modifier.wrapContentHeight().padding(start = margin, top = margin, end = margin,
            bottom = margin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) { sheetContent() }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BelvirexBottomSheetModal(modalSheetState: ModalBottomSheetState,
                            sheetContent: @Composable ColumnScope.() -> Unit,
                            modifier: Modifier = Modifier,
                            content: @Composable () -> Unit) {

    val modal = BelvirexTheme.shapes.modal

    ModalBottomSheetLayout(
        sheetContent = sheetContent,
        modifier = modifier,
        sheetState = modalSheetState,
        sheetShape = modal,
        content = content)
}
