package co.belvirex.app.account.modules

import kotlinx.coroutines.CoroutineScope

// Coroutine body that simply runs the given suspending block
internal class AccountViewModelProcessAuthPageActionClosure2x1(
    private val block: suspend () -> Unit
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block()
    }
}
