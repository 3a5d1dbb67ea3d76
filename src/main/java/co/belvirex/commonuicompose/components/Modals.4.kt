package co.belvirex.commonuicompose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.components.internal.Header
import co.belvirex.commonuicompose.theme.LocalBelvirexTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BelvirexBottomSheetModal(
    modalSheetState: ModalBottomSheetState,
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    ModalBottomSheetLayout(
        sheetState = modalSheetState,
        sheetShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        sheetContent = sheetContent,
        modifier = modifier,
        content = content
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BelvirexBottomSheetModalContent(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier
            .imePadding()
            .fillMaxWidth()
            .background(
                color = LocalBelvirexTheme.current.v2colors.background.primary,
                shape = RoundedCornerShape(
                    topStart = 24.dp,
                    topEnd = 24.dp
                )
            )
    ) {
        BelvirexBottomSheetModalHandle(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(top = 12.dp)
        )
        content()
    }
}

@Composable
private fun PrimaryActionModalContent(
    @StringRes text: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MediumButton(
                null,
                stringResource(text),
                onClick
            )
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ShippingOptionsModal(
    modalSheetState: ModalBottomSheetState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        modifier = modifier,
        modalSheetState = modalSheetState,
        sheetContent = {
            ShippingOptionsModalContent()
        },
        content = content
    )
}

@Composable
private fun ShippingOptionsModalContent(
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    text = stringResource(R.string.co_belvirex_shipping_options_title),
                    style = LocalBelvirexTheme.current.v2typography.btnLargeTitle.copy(
                        color = LocalBelvirexTheme.current.v2colors.text.interactivePrimary
                    )
                )
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(id = R.drawable.i_shipping_skip_forward),
                    contentDescription = null,
                    tint = LocalBelvirexTheme.current.v2colors.icon.interactivePrimary
                )
            }
        }
    }
}

@Composable
fun ModalHeader(
    modifier: Modifier = Modifier,
    leftComposable: @Composable (ColumnScope.() -> Unit)? = null,
    leftWeight: Float = 0.1f,
    centerComposable: @Composable (ColumnScope.() -> Unit)? = null,
    centerWeight: Float = 0.1f,
    rightComposable: @Composable (ColumnScope.() -> Unit)? = null,
    rightWeight: Float = 0.1f,
    includeDivider: Boolean = false
) {
    Header(
        modifier = modifier,
        leftComposable = leftComposable,
        leftWeight = leftWeight,
        centerComposable = centerComposable,
        centerWeight = centerWeight,
        rightComposable = rightComposable,
        rightWeight = rightWeight
    )
    if (includeDivider) {
        BelvirexDSLDivider()
    }
}
