package co.belvirex.app.account.modules

import kotlinx.coroutines.CoroutineScope

// Coroutine body that simply runs the given suspending block
internal fun authPageActionBlock(
    block: suspend () -> Unit
): suspend CoroutineScope.() -> Unit = {
    block()
}
