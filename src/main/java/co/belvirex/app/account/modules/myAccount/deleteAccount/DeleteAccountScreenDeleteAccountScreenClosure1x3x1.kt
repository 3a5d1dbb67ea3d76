package co.belvirex.app.account.modules.myAccount.deleteAccount

import androidx.compose.material3.SnackbarHostState

import kotlinx.coroutines.CoroutineScope

internal fun DeleteAccountScreenDeleteAccountScreenClosure1x3x1(
    snackbarHostState: SnackbarHostState,
    message: String
): suspend CoroutineScope.() -> Unit = {
    snackbarHostState.showSnackbar(message)
}
