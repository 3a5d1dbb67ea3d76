package co.belvirex.app.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.utilities.LogHelperInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Keeps a list of blocks and its state in a LiveData. Loads added with [addToQueue] run on [ioDispatcher]; each
 * payload they answer is applied to the blocks with [updateState] on [uiContext] and posted as the new state.
 * Loads added before [beginSync] wait for it.
 */
abstract class BlocksStateUpdater<Payload, State, Block>(
    private val uiContext: CoroutineContext,
    private val ioDispatcher: CoroutineContext,
    private val logger: LogHelperInterface,
) {
    /**
     * SupervisorJob lets one failed load end without cancelling the other loads in the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + uiContext)
    /**
     * Loads added before beginSync are kept here and launched by beginSync in the order they were
     * added.
     */
    private val pending = mutableListOf<suspend () -> Payload?>()
    private var blocks: MutableList<Block>? = null
    private var stateLiveData: MutableLiveData<State>? = null

    abstract val logErrorMsg: String

    abstract fun updateState(payload: Payload, blocks: MutableList<Block>): State

    fun beginSync(blocks: List<Block>, initialState: State, stateLiveData: MutableLiveData<State>) {
        // A copy, so that updateState can change the blocks without touching the caller's list.
        this.blocks = blocks.toMutableList()
        this.stateLiveData = stateLiveData
        // The initial state is posted before the queued loads start, so every payload is applied
        // on top of it. LiveData.setValue must run on the main thread.
        stateLiveData.value = initialState
        pending.forEach(::launch)
        pending.clear()
    }

    fun addToQueue(suspending: suspend () -> Payload?) {
        // A null blocks list means beginSync hasn't run yet.
        if (blocks == null) pending += suspending else launch(suspending)
    }

    /** Stops the loads still running; their results are dropped. */
    fun detach() {
        // After cancel the scope never runs another load, so addToQueue after detach does nothing.
        scope.cancel()
    }

    private fun launch(load: suspend () -> Payload?) {
        scope.launch {
            try {
                // A null payload leaves the state unchanged. An exception from the load is
                // rethrown here and logged below.
                val payload = withContext(ioDispatcher) { load() } ?: return@launch
                val blocks = blocks ?: return@launch
                // Payloads are applied one at a time on uiContext, each to the blocks as the
                // previous one left them.
                stateLiveData?.value = updateState(payload, blocks)
            } catch (e: Exception) {
                logger.logError("BlocksStateUpdater", logErrorMsg, e)
            }
        }
    }
}
