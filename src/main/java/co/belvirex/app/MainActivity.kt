package co.belvirex.app

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString

import co.belvirex.app.models.dashboard.pokos.MainUIState

@Composable
private fun DebugDialog(
    mainUiState: MainUIState,
    onDialogDismiss: () -> Unit,
) {
    if (mainUiState.openDebugDialog) {
        val dialogText = mainUiState.debugDialogText.orEmpty()
        val clipboardManager = LocalClipboardManager.current
        val onDismissDebugDialog = remember(onDialogDismiss) { { onDialogDismiss() } }
        AlertDialog(
            onDismissRequest = onDismissDebugDialog,
            confirmButton = {
                TextButton(
                    onClick = {
                        clipboardManager.setText(AnnotatedString(dialogText))
                        onDialogDismiss()
                    }
                ) { Text("Copy") }
            },
            dismissButton = {
                val onClickCallback = remember(onDialogDismiss) { { onDialogDismiss() } }
                TextButton(onClick = onClickCallback) { Text("Dismiss") }
            },
            title = { Text("DEBUG BANNER") },
            text = { Text(dialogText) }
        )
    }
}
