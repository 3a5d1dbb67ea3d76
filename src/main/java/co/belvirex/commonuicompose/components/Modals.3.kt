package co.belvirex.commonuicompose.components

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.data.PaymentMethod

@Composable
fun VariantSelectionModal(
    modalSheetState: ModalBottomSheetState,
    headerText: Int,
    headerActionText: Int,
    onHeaderActionClicked: () -> Unit,
    variants: List<String>,
    onVariantClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    BelvirexBottomSheetModal(
        state = modalSheetState,
        sheetContent = {
            VariantSelectionModalContent(
                headerText = headerText,
                headerActionText = headerActionText,
                onHeaderActionClicked = onHeaderActionClicked,
                variants = variants,
                // Keeps the click handler stable until onVariantClicked changes.
                onVariantClicked = remember(onVariantClicked) {
                    ModalsVariantSelectionModalClosure1x1x1(onVariantClicked)
                },
                modifier = modifier
            )
        },
        modifier = modifier,
        content = content
    )
}

@Composable
private fun VariantSelectionModalContent(
    headerText: Int,
    headerActionText: Int,
    onHeaderActionClicked: () -> Unit,
    variants: List<String>,
    onVariantClicked: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(modifier = modifier) {
        ModalHeader(
            textContent = ModalsVariantSelectionModalContentClosure1x1(headerText),
            textContentWeight = 1.5f,
            actionContent = ModalsVariantSelectionModalContentClosure1x2(headerActionText, onHeaderActionClicked),
            actionContentWeight = 1.5f,
            showDivider = true
        )

        LazyColumn(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = ModalsVariantSelectionModalContentClosure1x3(variants, onVariantClicked)
        )
    }
}

@Composable
fun PaymentSelectionModal(
    modalSheetState: ModalBottomSheetState,
    paymentMethods: List<PaymentMethod>,
    onPaymentMethodClicked: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BelvirexBottomSheetModal(
        state = modalSheetState,
        sheetContent = {
            PaymentSelectionModalContent(paymentMethods, onPaymentMethodClicked, modifier)
        },
        modifier = modifier,
        content = content
    )
}

@Composable
private fun PaymentSelectionModalContent(
    paymentMethods: List<PaymentMethod>,
    onPaymentMethodClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    BelvirexBottomSheetModalContent(modifier) {
        LazyColumn(
            content = ModalsPaymentSelectionModalContentClosure1x1(paymentMethods, onPaymentMethodClicked)
        )
    }
}
