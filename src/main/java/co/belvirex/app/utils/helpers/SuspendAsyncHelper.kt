package co.belvirex.app.utils.helpers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs suspending work for callers that take callbacks.
 */
object SuspendAsyncHelper {

    /** Runs [block] and hands its result to [success], or its failure to [error], on the main thread. */
    fun <T> coroutineToCallback(block: suspend () -> T, success: (T) -> Unit, error: ((Throwable?) -> Unit)?) {
        // Nothing here cancels this scope. runCatching also catches CancellationException and
        // hands it to [error].
        CoroutineScope(Dispatchers.Main).launch {
            runCatching { block() }.fold(success) { error?.invoke(it) }
        }
    }
}
