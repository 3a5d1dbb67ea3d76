/*
 * Returns a coroutine block that shows the given message on the snackbar host, suspending until it
 * is dismissed.
 */
package co.belvirex.app.account.modules.myAccount.deleteAccount

import androidx.compose.material3.SnackbarHostState

import kotlinx.coroutines.CoroutineScope

internal fun showSnackbarBlock(
    snackbarHostState: SnackbarHostState,
    message: String
): suspend CoroutineScope.() -> Unit = {
    snackbarHostState.showSnackbar(message)
}
