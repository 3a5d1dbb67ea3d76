package co.belvirex.app.loyalty.modules

import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * LoyaltyCoroutineScope is a custom [CoroutineScope] implementation used within the Loyalty feature.
 * It provides coroutine scope functionality with an injected [CoroutineContext] and ensures
 * supervision of child coroutines to prevent entire scope failure when a child coroutine fails.
 *
 * The [coroutineContext] is composed of:
 * - An [ioContext] injected via [Named("IO")], typically used for I/O-bound work.
 * - A [SupervisorJob] to allow independent failure handling of child coroutines.
 *
 * @property ioContext The IO-specific coroutine context, injected via Dagger.
 */
class LoyaltyCoroutineScope @Inject constructor(@Named("IO") private val ioContext: CoroutineContext) :
    CoroutineScope {

    // SupervisorJob ensures that the scope doesn't fail if a child coroutine fails.
    private val job = SupervisorJob()

    /**
     * The [coroutineContext] used by this [CoroutineScope].
     * It combines the injected [ioContext] (IO dispatcher) with the [job] for supervision.
     */
    override val coroutineContext: CoroutineContext
        get() = ioContext + job
}
