package co.belvirex.app.account.modules

import kotlinx.coroutines.CoroutineScope

// Coroutine body that simply runs the given suspending block
internal fun AccountViewModelProcessAuthPageActionClosure2x1(
    block: suspend () -> Unit
): suspend CoroutineScope.() -> Unit = {
    block()
}
